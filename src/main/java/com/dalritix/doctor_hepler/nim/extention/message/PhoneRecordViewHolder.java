/*
 * Turns a phone-call record message into a two-line bubble. bindContentView checks that the
 * attachment is a PhoneRecordAttachment, then shows the call length and the time. It also keeps
 * the attachment, so a tap can open the consultation by its id. A message with any other
 * attachment returns before touching the views. The bubble uses the prescription backgrounds on
 * both sides.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.IntentHelper;

/**
 * The record of a phone consultation's call: its length and time. A tap opens the consultation.
 */
public class PhoneRecordViewHolder extends MsgViewHolderBase {
    private TextView mContent;
    private TextView mTime;
    /**
     * Set by bindContentView and read by onItemClick.
     */
    private PhoneRecordAttachment attachment;

    public PhoneRecordViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        mContent = findViewById(R.id.content);
        mTime = findViewById(R.id.time);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment1 = message.getAttachment();
        if (!(attachment1 instanceof PhoneRecordAttachment)) {
            return;
        }
        attachment = (PhoneRecordAttachment) attachment1;
        String duration = attachment.getDuration();
        // A null or empty duration shows as "电话咨询  通话时长：无"; any other value is shown as it stands.
        mContent.setText("电话咨询  通话时长：" + (TextUtils.isEmpty(duration) ? "无" : duration));
        mTime.setText(attachment.getTime());
    }

    @Override
    protected void onItemClick() {
        // Nothing opens until a record is bound, nor when its consult id is empty.
        if (attachment != null && !TextUtils.isEmpty(attachment.getConsultId())) {
            IntentHelper.startConsultationForId(context, attachment.getConsultId());
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_phone_record;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.message_item_prescription_left_bg;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.message_item_prescription_right_bg;
    }
}
