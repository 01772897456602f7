/*
 * Renders an electronic medical record bubble: the patient's name with sex and age, the chief
 * complaint, the diagnosis, and the visit's doctor, department, hospital, time and admission
 * number. inflateContentView looks up the views once and wires the more layout to open
 * ElectricRecordActivity. bindContentView casts the attachment, stores its model in mItem and
 * fills the views. The click listener reads mItem when tapped, so it acts on the most recently
 * bound record, or only tracks the click if that was null. Some view ids resolve through the
 * imported R class and others through the fully qualified doctor_hepler R class.
 */
package com.dalritix.doctor_hepler.nim.extention.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.MedicalRecordModel;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;

public class MedicalRecordViewHolder extends MsgViewHolderBase {
    private TextView mName;
    private TextView mSexAndAge;
    private TextView mChiefComplaint;
    private TextView mDiagnose;
    private TextView mDiagnosisDoctor;
    private TextView mDiagnosisDepartment;
    private TextView mDiagnosisHospital;
    private TextView mDiagnosisTime;
    private TextView mDiagnosisNum;
    private View mMoreLayout;

    private MedicalRecordAttachment attachment;
    private MedicalRecordModel mItem;

    public MedicalRecordViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        initView();
    }

    private void initView() {
        mName = (TextView) findViewById(R.id.name);
        mSexAndAge = (TextView) findViewById(R.id.sexAndAge);
        mDiagnosisTime = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.diagnosis_time);
        mDiagnosisHospital = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.diagnosis_hospital);
        mDiagnosisDepartment = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.diagnosis_department);
        mDiagnosisDoctor = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.diagnosis_doctor);
        mDiagnosisNum = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.diagnosis_num);
        mChiefComplaint = (TextView) findViewById(R.id.chiefComplaint);
        mDiagnose = (TextView) findViewById(R.id.diagnose);
        mMoreLayout = findViewById(com.dalritix.doctor_hepler.R.id.moreLayout);
        // The listener is set once and not on each bind. It builds a PatientInfo that carries only
        // the record's emrId, patientId and idcardId, then opens ElectricRecordActivity with
        // ShowType.HIDE_ACTION.
        mMoreLayout.setOnClickListener(view -> {

            if (mItem != null) {
                PatientInfo info = new PatientInfo();
                info.setEmrId(mItem.emrId);
                info.setPatientId(mItem.patientId);
                info.setIdcardId(mItem.idcardId);
                ElectricRecordActivity.start(view.getContext(), info, ElectricRecordActivity.ShowType.HIDE_ACTION);
            }

            // The analytics call runs even when mItem is null and nothing was opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void bindContentView() {
        MsgAttachment attachment1 = message.getAttachment();
        if (attachment1 == null) {
            return;
        }
        attachment = (MedicalRecordAttachment) attachment1;

        MedicalRecordModel model1 = attachment.getMedicalRecordModel();
        if (model1 == null) {
            // Clearing mItem turns the more button into a no-op for a message without a model; the
            // text views are not reset and keep their earlier text.
            mItem = null;
            return;
        }
        mItem = attachment.getMedicalRecordModel();

        // Any empty or null field shows 无 in place of a blank line; for example, diagnose ""
        // displays 无, while "Flu" displays Flu.
        formatText(mChiefComplaint, mItem.chiefComplaint);
        formatText(mDiagnosisNum, mItem.inHospitalNum);
        formatText(mDiagnose, mItem.diagnose);
        formatText(mDiagnosisDoctor, mItem.medicalName);
        formatText(mDiagnosisDepartment, mItem.deptName);
        formatText(mDiagnosisHospital, mItem.hospName);
        formatText(mDiagnosisTime, mItem.inHospitalTime);

        // Entity.getSexAndAge merges sex and age into one label. The name and this label are set
        // directly without the 无 fallback, and a null name shows as empty text.
        String sexAndAge = Entity.getSexAndAge(mItem.patientSex, mItem.patientAge);

        mName.setText(mItem.patientName);
        mSexAndAge.setText(sexAndAge);
    }

    private void formatText(TextView textView, String value) {
        formatText(textView, value, "无");
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to tip.
     */
    private void formatText(TextView textView, String value, String tip) {
        textView.setText(TextUtils.isEmpty(value) ? tip : value);
    }

    @Override
    public int getContentResId() {
        return com.dalritix.doctor_hepler.R.layout.message_item_medical_record;
    }

    @Override
    protected int leftBackground() {
        return com.dalritix.doctor_hepler.R.drawable.message_item_prescription_left_bg;
    }

    @Override
    protected int rightBackground() {
        return com.dalritix.doctor_hepler.R.drawable.message_item_prescription_right_bg;
    }
}
