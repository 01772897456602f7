package com.dalritix.doctor_hepler.nim.extention.message;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 中药处方消息: a TCMAttachment is a PrescriptionAttachment, so it is shown like the other
 * prescriptions (number, first medicines, a link to the preview).
 */
public class TCMViewHolder extends PrescriptionMsgViewHolder {

    public TCMViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
