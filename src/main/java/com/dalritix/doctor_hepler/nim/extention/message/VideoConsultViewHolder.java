/*
 * Renders a video-consultation chat message on top of PatientBaseMsgViewHolder. The parent first
 * inflates and binds the shared patient card, then this class sets the type label, the sex and age
 * text and the patient name. A tap on the "more" area opens the consultation by its id.
 * inflateContentView must run before bindContentView, because ageAndSex is looked up only there.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.http.Entity;

/**
 * 自定义的消息显示 ViewHolder 需要派生自 MsgViewHolderBase
 * 并返回消息布局资源
 * 消息内容数据可调用 getAttachment 方法，解析即可。
 * 接收到的新消息，会回调这个ViewHolder去刷新显示
 */
public class VideoConsultViewHolder extends PatientBaseMsgViewHolder {

    private TextView ageAndSex;

    public VideoConsultViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        super.inflateContentView();
        // The listener reads consulting when tapped, so it opens the consultation bound last. With
        // none bound, the tap is only tracked.
        findViewById(R.id.moreLayout).setOnClickListener(v -> {
            if(consulting!=null){
                IntentHelper.startConsultationForId(v.getContext(),consulting.getId());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ageAndSex = (TextView) findViewById(com.yikangzs.ykyunyi.R.id.ageAndSex);
    }

    @Override
    public void bindContentView() {
        super.bindContentView();
        patientMsgType.setText("视频咨询");
        // The sex and age text comes from Entity.getSexAndAge instead of being mapped here.
        String s = Entity.getSexAndAge(consulting.getPatientSex() , consulting.getPatientAge());
        ageAndSex.setText(s);
        patientInfoText.setText(getName(consulting));
    }

    @Override
    public int getContentResId() {
        return R.layout.message_item_patient_consulting_image_text;
    }
}
