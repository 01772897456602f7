/*
 * Image and text consulting bubble built on the base patient holder with its own layout, which
 * adds an age and sex view and a more button. It reruns the base bind, then relabels the message
 * type and shows the name separately from sex and age.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.IntentHelper;

/**
 * 图文咨询消息
 */
public class PatientRecipeViewHolder extends PatientBaseMsgViewHolder {
    public PatientRecipeViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    private TextView ageAndSex;

    @Override
    public void inflateContentView() {
        super.inflateContentView();
        findViewById(R.id.moreLayout).setOnClickListener(view -> {
            // consulting is set only by a successful base bind, so the guard stops a tap from
            // reaching it while it is still null.
            if (consulting != null) {
                IntentHelper.startConsultationForId(view.getContext(), consulting.getId());
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        ageAndSex = findViewById(R.id.ageAndSex);
    }

    @Override
    public void bindContentView() {
        super.bindContentView();
        patientMsgType.setText( "图文咨询" );
        // This relies on super.bindContentView having set consulting. For example, sex "1" and age
        // 30 give "男 | 30岁".
        String sex = "1".equals(consulting.getPatientSex()) ? "男" : "女";
        String s = sex + " | " + consulting.getPatientAge() + "岁";
        ageAndSex.setText(s);
        patientInfoText.setText(getName(consulting));
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_patient_consulting_image_text;
    }
}
