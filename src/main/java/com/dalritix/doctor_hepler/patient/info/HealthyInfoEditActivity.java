/*
 * Edits a patient's personal, past and family history: start() passes the model in the Intent,
 * initView adds a save button and finds the three edit fields, initData fills those fields from
 * the model, and save sends the three texts with the model's emrId and patientIdcardId to
 * ApiService.updatePatientEmrInfo, then shows a toast and closes once the request succeeds.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.PatientBaseInfoModel;
import com.dalritix.doctor_hepler.ui.widget.IEditTextLayout;
import com.zhouyou.http.callback.ProgressDialogCallBack;

/**
 * 健康信息编辑
 */
public class HealthyInfoEditActivity extends BaseToolbarActivity {

    private static final String TAG = "healthy";
    private static final String EXTRA_DATA = "EXTRA_DATA";

    private PatientBaseInfoModel mBean;

    private IEditTextLayout mEdit1;
    private IEditTextLayout mEdit2;
    private IEditTextLayout mEdit3;

    /**
     * initData reads the model back with getSerializableExtra, so it must travel as a Serializable
     * extra under EXTRA_DATA.
     */
    public static void start(Context context, PatientBaseInfoModel bean) {
        Intent intent = new Intent(context, HealthyInfoEditActivity.class);
        intent.putExtra(EXTRA_DATA, bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_healthy_info_edit;
    }

    @Override
    protected void initData() {
        // initData writes into mEdit1 to mEdit3, which initView assigns, so the base class must
        // call initView first. With no model the fields stay empty.
        mBean = (PatientBaseInfoModel)getIntent().getSerializableExtra(EXTRA_DATA);
        if(mBean == null){
            return;
        }
        mEdit1.setText(mBean.personalHistory);
        mEdit2.setText(mBean.pastHistory);
        mEdit3.setText(mBean.familyHistory);
    }

    @Override
    protected void initView() {
        setTitle("健康信息");
        hideEmptyView();
        // generateViewId gives the save button a fresh view id, so it does not clash with ids from
        // the layout.
        Button button = mTopBar.addRightTextButton("保存",QMUIViewHelper.generateViewId());
        button.setTextColor(getResources().getColor(R.color.main_color));
        button.setOnClickListener(v -> {
            // The texts are read when the button is clicked, so the edits sent are the current
            // ones.
            save(mEdit1.getText(),mEdit2.getText(),mEdit3.getText());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mEdit1 = findViewById(R.id.edit_1);
        mEdit2 = findViewById(R.id.edit_2);
        mEdit3 = findViewById(R.id.edit_3);
    }

    private void save(String personalHistory, String pastHistory, String familyHistory) {
        // save reads mBean, which initData set from the Intent. Only the success path is
        // overridden; the dialog from Utils.createProgress is handed to ProgressDialogCallBack for
        // this request.
        ApiService.updatePatientEmrInfo(mBean.emrId, mBean.patientIdcardId, personalHistory, pastHistory, familyHistory,
                new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(HealthyInfoEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
