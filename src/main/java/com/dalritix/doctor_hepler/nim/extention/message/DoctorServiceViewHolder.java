/*
 * Renders a chat bubble for a message whose attachment holds a doctor service record, showing its
 * name, remark and id in three text views. The message framework calls inflateContentView once to
 * look up the views, then bindContentView for each message shown, which casts the attachment and
 * fills the views; both bubble sides use the prescription background drawables.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.DoctorServiceRecordModel;

public class DoctorServiceViewHolder extends MsgViewHolderBase {
    private TextView mTitle;
    private TextView mNumberNo;
    private TextView mRemark;

    private DoctorServiceAttachment attachment;
    private DoctorServiceRecordModel mItem;

    public DoctorServiceViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mRemark = findViewById(R.id.remark);
        mNumberNo = (TextView) findViewById(R.id.number);
    }

    @Override
    public void bindContentView() {
        // If the attachment or its record is null, the method returns before any view is written,
        // so the views keep whatever they were last given.
        MsgAttachment attachment1 = message.getAttachment();
        if (attachment1 == null) {
            return;
        }
        // The cast assumes only DoctorServiceAttachment messages are routed to this holder; any
        // other attachment class throws ClassCastException here.
        attachment = (DoctorServiceAttachment) attachment1;

        DoctorServiceRecordModel model1 = attachment.getDoctorServiceRecordModel();
        if (model1 == null) {
            return;
        }
        mItem = attachment.getDoctorServiceRecordModel();

        mTitle.setText(mItem.name);
        mRemark.setText(mItem.remark);

        mNumberNo.setText(mItem.id);

    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_doctor_service_record;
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
