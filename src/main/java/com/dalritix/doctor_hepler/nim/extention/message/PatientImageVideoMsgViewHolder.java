/*
 * Shows a fixed bubble for a patient image and video reading message, and its only behaviour is a
 * details button. bindContentView only stores the cast attachment. When the button is tapped, the
 * click handler copies that attachment's fields into a PatientImageVideo and opens
 * PatientImageVideoActivity with it.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.view.View;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.PatientImageVideo;
import com.dalritix.doctor_hepler.ui.activity.PatientImageVideoActivity;

public class PatientImageVideoMsgViewHolder extends MsgViewHolderBase {
    private PatientImageVideoAttachment attachment;

    public PatientImageVideoMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        View view = findViewById(R.id.details);
        // The listener is set once and reads the attachment field at tap time, so it uses
        // whichever message was bound last.
        view.setOnClickListener( view1 -> {
            PatientImageVideo video = new PatientImageVideo();
            // Each field is copied one by one, so a field added to the attachment reaches the
            // activity only if it is also copied here.
            video.setDept( attachment.getDept() );
            video.setTime(attachment.getTime());
            video.setDetails(attachment.getDetails());
            video.setName(attachment.getName());
            video.setHosp(attachment.getHosp());
            video.setImg1(attachment.getImg1());
            video.setImg2(attachment.getImg2());
            video.setImg3(attachment.getImg3());
            video.setImg4(attachment.getImg4());
            video.setImg5(attachment.getImg5());
            video.setId(attachment.getId());
            video.setPicture(attachment.getPicture());

            PatientImageVideoActivity.start(context, video );
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        } );

    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment1 = message.getAttachment();
        if (attachment1 == null) {
            return;
        }
        attachment = (PatientImageVideoAttachment) attachment1;
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_patient_image_video;
    }
}
