/*
 * Shows a patient's summary and collects diagnosis, taboo, allergy and reason before a
 * prescription is made. init() reads the extras and loads the patient, by ID card through the P2P
 * service when one was given and otherwise by account. Either load fills mInfo, then fills the
 * text views or, when type is 1, goes straight to CreatePrescriptionActivity with request code 10.
 * A diagnosis picked through MedicineSelector comes back as an "EVENT_DIAGNOSIS" event. The Next
 * button copies the form into mInfo and opens the prescription screen, whose OK result is passed
 * back to this screen's caller.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.MedicineSelector;
import com.dalritix.doctor_hepler.common.P2PSessionInfo;
import com.dalritix.doctor_hepler.common.Preferences;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.ApiService2;
import com.dalritix.doctor_hepler.model.Diagnosis;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.User;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.util.Calendar;

import org.simple.eventbus.Subscriber;

public class PatientInfoActivity extends BaseActivity {

    public static final String EXTRA_ID_CARD_ID = "idcard";
    public static final String EXTRA_ACCOUNT = "account";
    /**
     * Value 1 means the form is skipped and the prescription screen opens as soon as the patient
     * loads.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA_PRESCRIPITION = "EXTRA_DATA_PRESCRIPITION";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.textName)
    TextView textName;

    @BindView(R.id.textSex)
    TextView textSex;

    @BindView(R.id.textAge)
    TextView textAge;

    @BindView(R.id.textHospNum)
    TextView textHospNum;

    @BindView(R.id.textDeptName)
    TextView textDeptName;

    @BindView(R.id.textDiagnosis)
    TextView textDiagnosis;

    @BindView(R.id.editTaboo)
    EditText editTaboo;

    @BindView(R.id.editAllergies)
    EditText editAllergies;

    @BindView(R.id.editReason)
    EditText editReason;

    /**
     * Sent to fetchPatientByImTeamId and passed on to CreatePrescriptionActivity.
     */
    private String account;

    private String idCardId;

    /**
     * Stays null until a fetch returns a non-null patient; until then nextClick does nothing after
     * its diagnosis check.
     */
    private PatientInfo mInfo;

    private int type = 0;

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_patient_info;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // Passing the field as the default keeps 0 when the caller gave no type.
        type = getIntent().getIntExtra(EXTRA_TYPE, type);
        idCardId = getIntent().getStringExtra(EXTRA_ID_CARD_ID);
        initTopBar();
        // An ID card takes precedence; the account lookup runs only when no ID card extra was
        // sent.
        if (idCardId != null) {
            fetchInfo1(idCardId);
        } else {
            fetchInfo();
        }
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(view -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
        mTopBar.setTitle(com.dalritix.doctor_hepler.R.string.patient_info);
    }

    /**
     * Only the first of idCards is used, and the extra is left out when none are passed. For
     * example, startActivityForResult(activity, acc, 5, 0) with no ID cards makes init() call
     * fetchInfo().
     */
    public static void startActivityForResult(Activity context,
                                              String account,
                                              int requestCode,
                                              int type,
                                              String... idCards) {
        Intent intent = new Intent();
        intent.setClass(context, PatientInfoActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, type);
        if (idCards.length != 0) {
            intent.putExtra(EXTRA_ID_CARD_ID, idCards[0]);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @OnClick(R.id.btnNext)
    public void nextClick(View view) {
        String diagnosis = textDiagnosis.getText().toString();
        String taboo = editTaboo.getText().toString();
        String allergies = editAllergies.getText().toString();
        String reason = editReason.getText().toString();
        // Diagnosis is the only required field; taboo, allergies and reason may be empty strings.
        if (diagnosis.length() == 0) {
            Utils.showToast(getString(com.dalritix.doctor_hepler.R.string.input_diagnosis_result));
            return;
        }
        if (mInfo == null) {
            return;
        }
        mInfo.setDiagnosis(diagnosis);
        mInfo.setAllergies(allergies);
        mInfo.setTaboo(taboo);
        mInfo.setReason(reason);
        // Request code 10 is the one onActivityResult checks before forwarding the result.
        CreatePrescriptionActivity.start(PatientInfoActivity.this, account, mInfo, 10, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the prescription screen is handed to this screen's caller unchanged.
        // Otherwise, in type 1 mode the form was never shown, so any other result, including a
        // cancel, also closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (type == 1) {
            finish();
        }
    }

    @OnClick(R.id.diagnosis)
    public void diagnosisClick(View view) {
        MedicineSelector.of(this)
                .forDiagnosis()
                .start();
    }

    /**
     * Matched by tag on the event bus. The text view is always updated, but mInfo only once
     * loaded; nextClick copies the text view into mInfo anyway.
     */
    @Subscriber(tag = "EVENT_DIAGNOSIS")
    public void onDiagnosis(Diagnosis diagnosis) {
        textDiagnosis.setText(diagnosis.getDiseaseName());
        if (mInfo != null) {
            mInfo.setDiagnosis(diagnosis.getDiseaseName());
        }
    }

    private void fetchInfo() {
        // A null response leaves mInfo null and the views empty.
        ApiService.fetchPatientByImTeamId(account, new ProgressDialogCallBack<PatientInfo>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(PatientInfo patientInfo) {
                if (patientInfo != null) {
                    mInfo = patientInfo;
                    if (type == 1) {
                        CreatePrescriptionActivity.start(PatientInfoActivity.this, account, patientInfo, 10, type);
                    } else {
                        textName.setText(patientInfo.getPatientName());
                        // Sex "1" displays as 男; any other value, including null, displays as 女.
                        textSex.setText("1".equals(patientInfo.getSex()) ? "男" : "女");
                        textAge.setText(String.valueOf(patientInfo.getAge()));
                        textHospNum.setText(patientInfo.getHospNum());
                        textDeptName.setText(patientInfo.getDeptName());
                    }
                }
            }
        });
    }

    /**
     * P2P接口
     */
    private void fetchInfo1(String idCard) {
        // No progress dialog is passed here, unlike fetchInfo().
        ApiService2.Companion.getP2PPatientInfo(idCard, new ProgressDialogCallBack<P2PSessionInfo>(null) {
            @Override
            public void onSuccess(P2PSessionInfo p2PSessionInfo) {
                if (p2PSessionInfo != null) {
                    mInfo = new PatientInfo();
                    // Hospital and department come from the logged-in user's medical organisation,
                    // not from the P2P response.
                    mInfo.setHospId(User.getSelf().getUserMedicalOrg().getYznHosp().getHospCode());
                    mInfo.setHospName(User.getSelf().getUserMedicalOrg().getYznHosp().getHospName());
                    mInfo.setDeptId(User.getSelf().getUserMedicalOrg().getYznDeptId());
                    mInfo.setDeptName(User.getSelf().getUserMedicalOrg().getYznHospDept().getDeptName());
                    mInfo.setPatientName(p2PSessionInfo.getName());
                    mInfo.setSex(p2PSessionInfo.getSex());
                    // The hospital-number field is filled with the stored "advisoryId" preference.
                    String advisoryId =  Preferences.getInstance().getString("advisoryId");
                    mInfo.setHospNum(advisoryId);
                    mInfo.setAddress(p2PSessionInfo.getAddress());
                    mInfo.setIdcardId(p2PSessionInfo.getId());
                    // The same user patient id fills both patientId and processedId.
                    mInfo.setPatientId(p2PSessionInfo.getUserPatientId());
                    mInfo.setProcessedId(p2PSessionInfo.getUserPatientId());
                    // Age is the current year minus the first four characters of the birthday, so
                    // month and day play no part. A null, short or non-numeric birthday throws
                    // here; the exception is swallowed and age is left unset.
                    try {
                        int birthYear = Integer.parseInt(p2PSessionInfo.getBrithday().substring(0, 4));
                        Calendar instance = Calendar.getInstance();
                        int year = instance.get(Calendar.YEAR) - birthYear;
                        mInfo.setAge(year);
                    } catch (Exception e) {

                    }
                    // The same split as in fetchInfo(): type 1 moves straight on, any other type
                    // fills the form.
                    if (type == 1) {
                        CreatePrescriptionActivity.start(PatientInfoActivity.this, account, mInfo, 10, type);
                    } else {
                        textName.setText(mInfo.getPatientName());
                        textSex.setText("1".equals(mInfo.getSex()) ? "男" : "女");
                        textAge.setText(String.valueOf(mInfo.getAge()));
                        textHospNum.setText(mInfo.getHospNum());
                        textDeptName.setText(mInfo.getDeptName());
                    }
                }
            }
        });
    }
}
