/*
 * Binds each Consultation to a list row showing a gender avatar, a sex-and-age line, the creator
 * name, the update time, and a status label with a matching action button. Taps on that button are
 * registered as child clicks for the adapter's listener.
 */
package com.dalritix.doctor_hepler.consultation.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.Consultation;

import java.util.List;

public class ConsultationContinueAdapter extends BaseQuickAdapter<Consultation, BaseViewHolder> {
    public ConsultationContinueAdapter(List<Consultation> datas) {
        super(R.layout.item_adapter_consultation_continue, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Consultation item) {

        StringBuilder builder = new StringBuilder();
        // Only the exact string "0" means female; any other value, null included, takes the male
        // branch and icon.
        if ("0".equals(item.getPatientSex())) {
            builder.append("女");
            helper.setImageResource(R.id.avatar, R.mipmap.icon_women);
        } else {
            builder.append("男");
            helper.setImageResource(R.id.avatar, R.mipmap.icon_man);
        }

        // Age is appended only when it is non-null, giving for example "女 | 30"; otherwise the
        // line is just the sex.
        if (item.getPatientAge() != null) {
            builder.append(" | " + item.getPatientAge());
        }
        helper.setText(R.id.name, item.getCreateBy())//姓名
                .addOnClickListener(R.id.handler)
                .setText(R.id.time, item.getUpdateTime())//时间
                .setText(R.id.info, builder.toString());//详情


        // A null status throws NullPointerException in this switch. Statuses 2, 3 and 8 set the
        // status text, color and button label; any other value sets none of them, so a reused row
        // keeps what it last showed.
        switch (item.getStatus()) {
            case "2":
                helper.setText(R.id.status, "待处理")
                        .setText(R.id.handler, "查看患者信息")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.colorF8B751));
                break;
            case "3":
                helper.setText(R.id.status, "咨询中")
                        .setText(R.id.handler, "咨询")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.colorF8B751));
                break;
            case "8":
                helper.setText(R.id.status, "已完成")
                        .setText(R.id.handler, "查看")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color4BD89E));
                break;
            default:
                break;
        }

    }
}
