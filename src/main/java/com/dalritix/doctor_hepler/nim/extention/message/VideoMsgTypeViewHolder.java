/*
 * Shows the text of a VideoMsgTypeAttachment in one TextView. Because isMiddleItem returns true,
 * the text sits in the middle of the list rather than on either sender's side.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dalritix.doctor_hepler.R;

/**
 * A notice of a video consultation (a call started or ended), centred in the chat like a tip.
 */
public class VideoMsgTypeViewHolder extends MsgViewHolderBase {
    private TextView mContent;

    public VideoMsgTypeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        mContent = findViewById(R.id.content);
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Only this attachment type sets the text, which is what makes the cast safe to run.
        if (attachment instanceof VideoMsgTypeAttachment) {
            mContent.setText(((VideoMsgTypeAttachment) attachment).getContent());
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_video_msg_type;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
