/*
 * Shows a patient's past, personal and family history. start packs a patient bean, a medical id
 * and a show type into the Intent. initData unpacks them, may add an edit button and fills in the
 * texts. onResume then asks the server for the patient's header data and replaces mBean when the
 * call succeeds. The edit button, refreshUi and the request callback all share mBean.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.PatientBaseInfoModel;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

public class HealthyInfoActivity extends BaseToolbarActivity {


    /**
     * Read from the Intent in initData; it decides whether the edit button is added.
     */
    private static ElectricRecordActivity.ShowType mType;

    private static final String EXTRA_DATA = "EXTRA_DATA";
    private static final String TYPE = "type";
    private static final String MEDICAL_ID = "MEDICAL_ID";

    @BindView(R.id.personalHistory)
    TextView personalHistory;
    @BindView(R.id.familyHistory)
    TextView familyHistory;
    @BindView(R.id.pastHistory)
    TextView pastHistory;

    PatientBaseInfoModel mBean;
    String medicalId ;


    /**
     * The bean and the type are read back with getSerializableExtra, so both travel as
     * Serializable values. The medical id travels as a string.
     */
    public static void start(Context context, PatientBaseInfoModel bean,String medicalId, ElectricRecordActivity.ShowType type) {
        Intent mIntent = new Intent(context, HealthyInfoActivity.class);
        mIntent.putExtra(EXTRA_DATA, bean);
        mIntent.putExtra(MEDICAL_ID, medicalId);
        mIntent.putExtra(TYPE, type);
        context.startActivity(mIntent);
    }


    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_patient_healthy_info;
    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        mBean = (PatientBaseInfoModel) mIntent.getSerializableExtra(EXTRA_DATA);
        mType = (ElectricRecordActivity.ShowType) mIntent.getSerializableExtra(TYPE);
        medicalId = mIntent.getStringExtra(MEDICAL_ID);

        // Any type other than HIDE_ACTION, including a missing one that reads as null, adds the
        // edit button.
        if (mType != ElectricRecordActivity.ShowType.HIDE_ACTION) {
            QMUIAlphaImageButton mRbtnSearch = mTopBar.addRightImageButton(com.dalritix.doctor_hepler.R.mipmap.modify_sym_1, QMUIViewHelper.generateViewId());
            mRbtnSearch.setImageTintList(ColorStateList.valueOf(getResources().getColor(com.dalritix.doctor_hepler.R.color.main_color)));
            mRbtnSearch.setOnClickListener((View v) -> {

                    // Editing opens only when the bean has a non-empty emrId; otherwise a toast
                    // asks the user to create a new record first.
                    if(mBean!=null && !TextUtils.isEmpty(mBean.emrId)){
                        HealthyInfoEditActivity.start(this,mBean);
                    }else{
                        Utils.toast("请先创建新病例，方可编辑健康信息");
                    }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        refreshUi();
    }

    private void refreshUi() {
        // With a null bean, the three texts stay as the layout set them.
        if (mBean != null) {
            pastHistory.setText(mBean.pastHistory);
            personalHistory.setText(mBean.personalHistory);
            familyHistory.setText(mBean.familyHistory);
        }
    }

    @Override
    protected void initView() {
        setTitle("健康信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after initData on first display and again on return from the edit screen,
        // so the data is fetched fresh each time.
        if(mBean!=null){
            getPatientHead();
        }
    }

    private void getPatientHead() {
        // The request uses the current bean's id, ID-card id and emrId, with the medical id taken
        // from Entity.getMedicalId(). A progress dialog is shown while it runs.
        ApiService.patientHead(mBean.id,mBean.patientIdcardId, Entity.getMedicalId(),mBean.emrId, new ProgressDialogCallBack<PatientBaseInfoModel>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(PatientBaseInfoModel patientHeadModel) {
                // The response is applied only when the current bean has an emrId; otherwise it is
                // discarded and the screen stays unchanged.
                if(mBean!=null && !TextUtils.isEmpty(mBean.emrId)) {
                    hideEmptyView();
                    mBean = patientHeadModel;
                    refreshUi();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showEmptyView();
                finishRefresh();
            }
        });
    }
}
