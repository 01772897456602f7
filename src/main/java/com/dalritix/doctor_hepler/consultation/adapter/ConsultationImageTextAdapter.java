/*
 * Binds each Consultation to a row of the shared consultation layout: the patient avatar, name and
 * sex-and-age line, plus a status-dependent label, color, time and button text. The avatar starts
 * as a default gender icon and is replaced through ImageLoader when a head-icon URL exists. Child
 * clicks are registered on both the button and the avatar. Every status, including unknown ones,
 * writes all four status-driven fields, so reused row views never keep an earlier item's values.
 */
package com.dalritix.doctor_hepler.consultation.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.model.Consultation;

import java.util.List;

public class ConsultationImageTextAdapter extends BaseQuickAdapter<Consultation, BaseViewHolder> {
    public ConsultationImageTextAdapter(List<Consultation> datas) {
        super(R.layout.item_adapter_consultation, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Consultation item) {
        StringBuilder builder = new StringBuilder();
        // Only "0" selects female; other values, null included, fall through to male.
        if ("0".equals(item.getPatientSex())) {
            builder.append("女");
            helper.setImageResource(R.id.avatar, R.mipmap.icon_women);
        } else {
            builder.append("男");
            helper.setImageResource(R.id.avatar, R.mipmap.icon_man);
        }
        String picUrl = item.getPatientHeadIcon();//图片
        // The default icon is set first, so a null or empty URL leaves it showing. A non-empty URL
        // is handed to ImageLoader.load for the same view.
        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader.load(((ImageView) helper.getView(R.id.avatar)), picUrl);
        }

        if (item.getPatientAge() != null) {
            builder.append(" | " + item.getPatientAge());
        }
        helper.setText(R.id.name, item.getPatientName())//姓名
                .addOnClickListener(R.id.handler)
                .addOnClickListener(R.id.avatar)
                .setText(R.id.info, builder.toString());//详情


        // A null status throws NullPointerException here. Pending ("1") and in-session ("3") rows
        // show the order time; completed, rejected and all other rows show the actual end time.
        switch (item.getStatus()) {
            case "1":
                helper.setText(R.id.status, "待处理")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color888888))
                        .setText(R.id.time, item.getOrderTime())
                        .setText(R.id.handler, "查看患者信息");
                break;
            case "2":
                helper.setText(R.id.status, "已完成")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color518FF8))
                        .setText(R.id.time, item.getActualEndTime())
                        .setText(R.id.handler, "查看");
                break;
            case "3":
                helper.setText(R.id.status, "会话中")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color89E67A))
                        .setText(R.id.time, item.getOrderTime())
                        .setText(R.id.handler, "会话");
                break;
            case "6":
                helper.setText(R.id.status, "已拒绝")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color518FF8))
                        .setText(R.id.time, item.getActualEndTime())
                        .setText(R.id.handler, "已拒绝");
                break;
            // Any status not matched above, such as "4", is shown as timed out and unhandled, with
            // a "查看" button.
            default:
                helper.setText(R.id.status, "超时未处理")
                        .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color518FF8))
                        .setText(R.id.time, item.getActualEndTime())
                        .setText(R.id.handler, "查看");
                break;
        }

    }
}
