package com.dalritix.doctor_hepler.nim.extention.message;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 公施服务消息: the shared patient bubble, labelled as a public service.
 */
public class PatientServiceViewHolder extends PatientBaseMsgViewHolder {

    public PatientServiceViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void bindContentView() {
        // The label is set first, so it shows even when the message carries no consultation.
        patientMsgType.setText("公施服务");
        super.bindContentView();
    }
}
