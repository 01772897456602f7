/*
 * Binds each Consultation to a row of the shared consultation layout. Rows are split into pending
 * (status "1") and everything else, which is shown as completed. Pending rows show the action
 * button and hide the duration and price. Other rows hide the button and show a consult length
 * from formatTime and a price from Utils.formatMoneyCN. Both branches set all three visibilities,
 * so reused row views never carry over the other state.
 */
package com.dalritix.doctor_hepler.consultation.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.Consultation;

import java.util.List;

public class ConsultationPhoneAdapter extends BaseQuickAdapter<Consultation, BaseViewHolder> {
    public ConsultationPhoneAdapter(List<Consultation> datas) {
        super(R.layout.item_adapter_consultation, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Consultation item) {
        StringBuilder builder = new StringBuilder();
        // Only "0" selects female; anything else, null included, shows the male icon and text.
        if ("0".equals(item.getPatientSex())) {
            builder.append("女");
            helper.setImageResource(R.id.avatar, R.mipmap.icon_women);
        } else {
            builder.append("男");
            helper.setImageResource(R.id.avatar, R.mipmap.icon_man);
        }

        if (item.getPatientAge() != null) {
            builder.append(" | " + item.getPatientAge());
        }
        // Both the button and the avatar report taps to the adapter's child-click listener.
        helper.setText(R.id.name, item.getPatientName())//姓名
                .addOnClickListener(R.id.handler)
                .addOnClickListener(R.id.avatar)
                .setText(R.id.info, builder.toString());//详情
        String status = item.getStatus();
        // Because "1".equals is used, a null status does not throw; it lands in the completed
        // branch.
        if ("1".equals(status)) {//待处理
            helper.setText(R.id.status, "待处理")
                    .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color888888))
                    .setText(R.id.time, item.getOrderTime())
                    .setText(R.id.handler, "查看患者信息")
                    .setGone(R.id.handler, true)
                    .setGone(R.id.duration, false)
                    .setGone(R.id.priceView, false);
        } else {
            helper.setText(R.id.status, "已完成")
                    .setTextColor(R.id.status, ContextCompat.getColor(mContext, R.color.color518FF8))
                    .setText(R.id.time, item.getOrderTime())
                    .setText(R.id.duration, formatTime(item.getConsultLength()))
                    .setText(R.id.time, item.getOrderTime())
                    .setText(R.id.price, Utils.formatMoneyCN(item.getPrice()))
                    .setGone(R.id.handler, false)
                    .setGone(R.id.duration, true)
                    .setGone(R.id.priceView, true);
        }

    }

    //时间转换
    private String formatTime(long duration) {
        // Treats duration as seconds and splits it into whole hours, minutes and seconds. For
        // example, 3725 gives 1, 2 and 5 and the text "咨询时长：1小时2分钟5秒".
        int hour = (int) (duration / 3600);
        int minute = (int) (duration % 3600 / 60);
        int second = (int) (duration % 60);
        StringBuilder builder = new StringBuilder();
        builder.append("咨询时长：");
        // When minutes are zero the seconds are always printed, even if zero: 0 gives "0秒" and
        // 3600 gives "1小时0秒". When minutes are nonzero, zero seconds are dropped, so 120 gives
        // "2分钟".
        if (hour == 0) {
            if (minute == 0) {
                builder.append(second + "秒");
            } else {
                builder.append(minute + "分钟");
                if (second != 0) {
                    builder.append(second + "秒");
                }
            }
        } else {
            builder.append(hour + "小时");
            if (minute == 0) {
                builder.append(second + "秒");
            } else {
                builder.append(minute + "分钟");
                if (second != 0) {
                    builder.append(second + "秒");
                }
            }
        }
        return builder.toString();
    }
}
