/*
 * Shows one prescription for review and lets the reviewer approve or reject it. newInstance puts
 * the prescription into the arguments, and initial reads it back, builds the top bar and an empty
 * list adapter, then calls refreshUI to fill the text fields and the drug list. The approve and
 * reject clicks both go to approvalPrescription. It sends status "3" or "4" with the current
 * user's id and name, and leaves the screen once the server reports code 0.
 */
package com.dalritix.doctor_hepler.prescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.Prescription;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.prescription.adapter.PrescriptionPRAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;

public class PrescriptionAuthDetailsFragment extends BaseFragment {


    /**
     * Argument key shared by newInstance and initial; both must use it to hand over the
     * prescription.
     */
    private static final String EXTRA_DATA = "EXTRA_DATA";
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(com.yikangzs.ykyunyi.R.id.name)
    TextView name;

    @BindView(ando.file.R.id.info)
    TextView info;

    @BindView(com.yikangzs.ykyunyi.R.id.hospName)
    TextView hospName;

    @BindView(com.yikangzs.ykyunyi.R.id.deptName)
    TextView deptName;

    @BindView(com.yikangzs.ykyunyi.R.id.doctorName)
    TextView doctorName;

    @BindView(ando.file.R.id.time)
    TextView time;

    @BindView(com.yikangzs.ykyunyi.R.id.taboo)
    TextView taboo;

    @BindView(com.yikangzs.ykyunyi.R.id.diagnose)
    TextView diagnose;

    @BindView(R.id.allergies)
    TextView allergies;

    @BindView(com.yikangzs.ykyunyi.R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.viewButton)
    View viewButton;

    private Prescription prescription;

    private PrescriptionPRAdapter adapter;

    /**
     * Passes the prescription through a Bundle as a Serializable, so it can be read again whenever
     * the fragment is rebuilt from its arguments.
     */
    public static QMUIFragment newInstance(Prescription prescription){
        PrescriptionAuthDetailsFragment fragment = new PrescriptionAuthDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, prescription);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prescription_auth_details;
    }

    /**
     * Order matters: the prescription must be read before refreshUI uses it. initAdapter must also
     * run first, because refreshUI adds a header and data to the adapter. getArguments() is null
     * if the fragment was created without newInstance.
     */
    @Override
    protected void initial(View view) {
        prescription = (Prescription) getArguments().getSerializable(EXTRA_DATA);
        initTopBar();
        initAdapter();
        refreshUI();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("处方审核");
    }


    private void initAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new PrescriptionPRAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
    }

    /**
     * The age and sex parts are added only when non-null. Sex "0" shows the first label and any
     * other non-null value the second; for example, age 30 and sex "1" give the age label with 30
     * followed by the second sex label.
     */
    private void refreshUI(){
        name.setText("患者姓名：" + prescription.getPatientName());
        StringBuilder sb = new StringBuilder();
        if (prescription.getAge() != null) {
            sb.append("年龄：" + prescription.getAge() + " ");
        }
        if (prescription.getSex() != null) {
            sb.append(" 性别：" + (("0".equals(prescription.getSex())) ? "女" : "男"));
        }
        info.setText(sb.toString());
        hospName.setText(prescription.getHospName());
        deptName.setText(prescription.getDeptName());
        doctorName.setText(prescription.getDoctorName());
        time.setText(prescription.getUpdateTime());
        diagnose.setText(prescription.getDiagnose());
        allergies.setText(prescription.getAllergies());
        taboo.setText(prescription.getTaboo());
        // The header row is added only with a non-empty drug list, so an empty prescription shows
        // neither a header nor rows.
        if (prescription.getPrescriptionInfoList() != null && prescription.getPrescriptionInfoList().size() > 0) {
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_pr, null);
            adapter.addHeaderView(headerView);
            adapter.setNewData(prescription.getPrescriptionInfoList());
        }
        //只有待审核的显示按钮
        if("2".equals(prescription.getStatus())){
            // For any other status, this method leaves viewButton's visibility as it was.
            viewButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rejects with status "4". The reason is read from the tag of the view the dialog passes back,
     * so that tag must be set before the dialog calls back.
     */
    @OnClick(R.id.unPass)
    public void unPassClick(View view){
        DialogUtils.showUnPassDialog(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approvalPrescription("4", v.getTag().toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @OnClick(R.id.pass)
    public void passClick(View view){
        approvalPrescription("3", null);
    }


    /**
     * reason is null for an approval. On code 0 the server message is shown and the screen pops
     * back 500 ms later, posted through viewButton. A failed parse or a non-zero code leaves the
     * screen open with no message.
     */
    private void approvalPrescription(String status, String reason){
        ApiService.approvalPrescription(prescription.getId(),
                User.getSelf().getId(),
                User.getSelf().getRealName(),
                reason,
                status, new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                    @Override
                    public void onSuccess(String body) {
                        ResponseResult result = Utils.parseResponseResult(body);
                        if(result != null && result.getResponseCode() == 0){
                            Utils.showToast(result.getResponseMsg());
                            viewButton.postDelayed(() -> popBackStack(), 500);
                        }

                    }
                });
    }
}
