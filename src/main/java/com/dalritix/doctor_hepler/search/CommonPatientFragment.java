/*
 * Shows a patient's prescription for the signed-in doctor to complete, then submits it. A
 * PatientInfo arrives through the fragment arguments. parseData stamps it with the current user's
 * doctor, department and hospital details and fills the views and the medicine list. Diagnosis,
 * allergy and taboo text is edited in StateTextActivity and comes back through the onStateText
 * event. submit copies the view text into the same PatientInfo and sends it with
 * ApiService.supplementPrescription. On response code 0 the prescription number is posted on the
 * event bus and the fragment pops itself.
 */
package com.dalritix.doctor_hepler.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalOrg;
import com.dalritix.doctor_hepler.model.YznHosp;
import com.dalritix.doctor_hepler.model.YznHospDept;
import com.dalritix.doctor_hepler.ui.activity.StateTextActivity;
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapterCommon;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CommonPatientFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.patientName)
    TextView patientName;
    @BindView(R.id.deptName)
    TextView deptName;
    @BindView(R.id.allergy)
    TextView allergy;
    @BindView(R.id.diagnose)
    TextView diagnose;
    @BindView(R.id.taboo)
    TextView taboo;
    @BindView(com.dalritix.doctor_hepler.R.id.totalText)
    TextView totalText;
    @BindView(R.id.medicineRecyclerView)
    RecyclerView medicineRecyclerView;
    /**
     * Created in initAdapter and filled in parseData, which calls it directly, so it must exist
     * before parseData runs.
     */
    private MedicineListAdapterCommon adapter;

    /**
     * Bundle key under which newInstance stores the patient and parseData reads it back.
     */
    private static final String EXTRA_DATA = "EXTRA_DATA";
    /**
     * The single PatientInfo for this screen. parseData adds the doctor and organisation details,
     * submit overwrites its three text fields, and this same object is what gets sent to the
     * server.
     */
    private PatientInfo patientInfo;

    /**
     * The patient travels in the arguments bundle as a Serializable rather than through a
     * constructor, and parseData reads it back from there.
     */
    public static CommonPatientFragment newInstance(PatientInfo patientInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, patientInfo);
        CommonPatientFragment fragment = new CommonPatientFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initial(View view) {
        // Order matters: parseData calls adapter.setNewData, which needs the adapter that
        // initAdapter builds.
        initTopBar();
        initAdapter();
        parseData();

    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button pops this fragment before the click is handed to the Sensors
                // Data tracking helper.
                popBackStack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTopBar.setTitle("开处方");
    }

    /**
     * Each doctor, department and hospital value is set only when its source object is non-null.
     * Missing organisation data therefore leaves the values the patient arrived with.
     */
    private void parseData() {
        patientInfo = (PatientInfo) getArguments().getSerializable(EXTRA_DATA);
        if (patientInfo != null) {
            User user = User.getSelf();
            patientInfo.setDoctorId(user.getId());
            patientInfo.setDoctorName(user.getRealName());
            UserMedicalOrg userMedicalOrg = user.getUserMedicalOrg();
            if (userMedicalOrg != null) {
                YznHospDept yznHospDept = userMedicalOrg.getYznHospDept();
                if (yznHospDept != null) {
                    patientInfo.setDeptId(yznHospDept.getId());
                    patientInfo.setDeptName(yznHospDept.getDeptName());
                }
                YznHosp yznHosp = userMedicalOrg.getYznHosp();
                if (yznHosp != null) {
                    // The hospital code, not an id, is what goes into hospId.
                    patientInfo.setHospId(yznHosp.getHospCode());
                    patientInfo.setHospName(yznHosp.getHospName());
                }
            }
            patientName.setText(patientInfo.getPatientName());
            deptName.setText(patientInfo.getDeptName());
            // A blank or whitespace-only diagnosis leaves the view's layout text in place. submit
            // later refuses to send while that view's trimmed text is empty.
            if (patientInfo.getDiagnose() != null && patientInfo.getDiagnose().trim().length() > 0) {
                diagnose.setText(patientInfo.getDiagnose());
            }
            // Null or empty allergies show "无" (none). The taboo field below follows the same
            // rule.
            if (patientInfo.getAllergies() == null || patientInfo.getAllergies().isEmpty()) {
                allergy.setText("无");
            } else {
                allergy.setText(patientInfo.getAllergies());
            }
            if (patientInfo.getTaboo() == null || patientInfo.getTaboo().isEmpty()) {
                taboo.setText("无");
            } else {
                taboo.setText(patientInfo.getTaboo());
            }
            // With no prescription list the method stops here, so the list stays empty and
            // totalText keeps its layout text. For example, a list of 3 drugs shows "共3种药".
            if (patientInfo.getPrescriptionInfoList() == null) return;
            adapter.setNewData(patientInfo.getPrescriptionInfoList());
            totalText.setText("共" + patientInfo.getPrescriptionInfoList().size() + "种药");
        }

    }

    private void initAdapter() {
        medicineRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MedicineListAdapterCommon();
        adapter.bindToRecyclerView(medicineRecyclerView);

    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_create_common_prescription;
    }

    /**
     * On success the response string is parsed and its message is toasted whatever the code. Only
     * code 0 posts the prescription number under the "prescriptionNo" tag and closes the screen. A
     * null parse result shows nothing.
     */
    private void supplementPrescription(final PatientInfo patientInfo) {
        ApiService.supplementPrescription(patientInfo, new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String s) {
                ResponseResult result = Utils.parseResponseResult(s);
                if (result != null) {

                    Utils.showToast(result.getResponseMsg());
                    if (result.getResponseCode() == 0) {
                        EventBus.getDefault().post(patientInfo.getPrescriptionNo(), "prescriptionNo");
                        // The pop is posted through the taboo view and runs 500 ms later.
                        taboo.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popBackStack();
                            }
                        }, 500);

                    }
                }
            }
        });
    }

    /**
     * Receives text edited in StateTextActivity on the "onStateText" tag. Type 1 fills diagnosis,
     * 2 fills allergy and 3 fills taboo; any other type is ignored.
     */
    @Subscriber(tag = "onStateText")
    public void onStateText(StateTextActivity.StateText stateText) {
        if (stateText.getType() == 1) {
            diagnose.setText(stateText.getText());
            return;
        }
        if (stateText.getType() == 2) {
            allergy.setText(stateText.getText());
            return;
        }
        if (stateText.getType() == 3) {
            taboo.setText(stateText.getText());
        }
    }

    /**
     * Diagnosis is required. Allergy and taboo are copied back trimmed exactly as displayed, which
     * includes the "无" text set by parseData.
     */
    @OnClick(R.id.submit)
    public void submit(View view) {
        if (diagnose.getText().toString().trim().length() == 0) {
            Utils.showToast("请输入临床诊断");
            return;
        }
        patientInfo.setDiagnose(diagnose.getText().toString().trim());
        patientInfo.setAllergies(allergy.getText().toString().trim());
        patientInfo.setTaboo(taboo.getText().toString().trim());
        supplementPrescription(patientInfo);
    }

    /**
     * Each of the three fields opens StateTextActivity in its own mode, and the edited text
     * returns through onStateText.
     */
    @OnClick({R.id.diagnose})
    public void diagnoseOnclick(View view) {
        StateTextActivity.startToDiagnosis(mActivity);
    }

    @OnClick({R.id.allergy})
    public void allergyOnclick(View view) {
        StateTextActivity.startToAllergy(mActivity);

    }

    @OnClick({R.id.taboo})
    public void tabooOnclick(View view) {
        StateTextActivity.startToTaboo(mActivity);
    }
}
