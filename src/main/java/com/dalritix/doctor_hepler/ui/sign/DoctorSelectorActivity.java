/*
 * Lets a doctor pick team members for a patient's signing, then either sends the signing request
 * itself or hands the picks on. On start, the auto-refresh loads the doctors for the current
 * medical id into the adapter; tapping a row toggles its check flag, and the top-bar button
 * gathers the checked doctors. In re-sign mode those doctors go straight to ApiService.sign as a
 * renewal; otherwise they are turned into JSON and passed to SignContractActivity. An empty or
 * failed load skips the choice and continues with no members. The screen finishes on a
 * TAG_CLOSE_DOCTOR_SELECTOR event, which both sign flows post after success.
 */
package com.dalritix.doctor_hepler.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.Doctor;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.SignUser;
import com.dalritix.doctor_hepler.model.UserMedical;
import com.dalritix.doctor_hepler.ui.sign.adapter.DoctorSelectorAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DoctorSelectorActivity extends BaseActivity {
    /**
     * Intent keys shared by start and parseIntent; EXTRA_BUSINESS_ID is read only inside sign,
     * when the request is sent.
     */
    private static final String EXTRA_SIGNPATIENTID = "EXTRA_SIGNPATIENTID";
    private static final String EXTRA_EMRID = "EXTRA_EMRID";
    private static final String EXTRA_PATIENTIDCARDID = "EXTRA_PATIENTIDCARDID";
    private static final String EXTRA_IS_RESIGN = "EXTRA_IS_RE_SIGN";
    private static final String EXTRA_BUSINESS_ID = "EXTRA_BUSINESS_ID";

    /**
     * Starts the ordinary flow, not re-sign, with an empty business id, so next opens
     * SignContractActivity.
     */
    public static void start(Context context, String signPatientId, String emrId, String patientIdcardId) {
        start(context, signPatientId, emrId, patientIdcardId, false, "");
    }

    /**
     * isReSign picks the path next takes; id is sent as the request's id only when isReSign is
     * true.
     */
    public static void start(Context context, String signPatientId, String emrId, String patientIdcardId, boolean isReSign, String id) {
        Intent intent = new Intent(context, DoctorSelectorActivity.class);
        intent.putExtra(EXTRA_SIGNPATIENTID, signPatientId);
        intent.putExtra(EXTRA_EMRID, emrId);
        intent.putExtra(EXTRA_PATIENTIDCARDID, patientIdcardId);
        intent.putExtra(EXTRA_IS_RESIGN, isReSign);

        intent.putExtra(EXTRA_IS_RESIGN, isReSign);
        intent.putExtra(EXTRA_BUSINESS_ID, id);
        context.startActivity(intent);

    }

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dalritix.doctor_hepler.R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private DoctorSelectorAdapter mAdapter;
    private String signPatientId;
    private String emrId;
    private String patientIdcardId;
    private boolean isReSign;

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.common_list_with_top_bar;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        parseIntent();
        initTopBar();
        initAdapter();
        initRefresh();
    }


    /**
     * Must run before initTopBar, because the right button's label comes from isReSign.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        signPatientId = intent.getStringExtra(EXTRA_SIGNPATIENTID);
        emrId = intent.getStringExtra(EXTRA_EMRID);
        patientIdcardId = intent.getStringExtra(EXTRA_PATIENTIDCARDID);
        isReSign = intent.getBooleanExtra(EXTRA_IS_RESIGN, false);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("选择团队成员");

        Button button = mTopBar.addRightTextButton(getRightText(), QMUIViewHelper.generateViewId());
        button.setTextColor(getResources().getColor(com.dalritix.doctor_hepler.R.color.main_color));
        button.setOnClickListener(v -> {
            // Collects checked doctors in list order; with nothing checked, the re-sign path sends
            // an empty member list and the other path passes null JSON.
            List<Doctor> patients = new ArrayList<>();
            for (Doctor patient : mAdapter.getData()) {
                if (patient.isCheck()) {
                    patients.add(patient);
                }
            }

            next(patients);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private String getRightText() {
        return isReSign ? "确定" : "下一步";
    }

    /**
     * Example: two checked doctors with isReSign false become a JSON array of two Doctor objects
     * in the member extra; an empty or null list gives a null extra, so SignContractActivity
     * leaves the member field out.
     */
    private void next(List<Doctor> patients) {
        if (isReSign) {
            sign(patients);
        } else {
            SignContractActivity.start(this, signPatientId, emrId, patientIdcardId, patients == null || patients.isEmpty() ? null : JSON.toJSONString(patients));
        }
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DoctorSelectorAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(Utils.createEmptyView(this));
        // Toggles only the tapped doctor, so several can stay checked at once;
        // notifyDataSetChanged redraws every row.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Doctor patient = mAdapter.getData().get(position);
            patient.setCheck(!patient.isCheck());
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Builds a renewal request: renewal is "1", id is the business id from the intent, and unlike
     * SignContractActivity.sign no emrId is sent.
     */
    private void sign(List<Doctor> patients) {
        String businessId = getIntent().getStringExtra(EXTRA_BUSINESS_ID);

        Map<String, Object> params = new HashMap<>();
        params.put("initiatorId", Entity.getMedicalId());
        params.put("signPatientId", signPatientId);
        params.put("patientIdcardId", patientIdcardId);
        params.put("renewal", "1");
        params.put("id", businessId);
        List<SignUser> signTeamMembers = new ArrayList<>();

        // no team members are passed when the doctor list is empty or failed to load
        if (patients != null) {
            for (Doctor patient : patients) {
                UserMedical userInfo = patient.getUserMedical();
                SignUser signUser = new SignUser();
                // Each chosen doctor becomes a non-initiator member ("2"); its name stays unset
                // when the doctor has no UserMedical.
                signUser.setIsInitiator("2");
                signUser.setUserType(patient.getRole());
                signUser.setUserId(patient.getUserId());

                if (userInfo != null) {
                    signUser.setName(userInfo.getRealName());
                }
                signTeamMembers.add(signUser);
            }
        }

        params.put("signTeamMembers", signTeamMembers);
        ApiService.sign(params, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String s) {
                // A null parsed result ends here with no message, and the screen stays open.
                ResponseResult result = Utils.parseResponseResult(s);
                if (result != null) {
                    if (result.getResponseCode() == 0) {
                        Utils.showToast("发送成功");
                        // After a 1000 ms delay on the main thread, posts the close and record
                        // refresh events, then finishes.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post("TAG_CLOSE_DOCTOR_SELECTOR", "TAG_CLOSE_DOCTOR_SELECTOR");
                                EventBus.getDefault().post("REFRESH_ELECTRIC_RECORD", "REFRESH_ELECTRIC_RECORD");
                                finish();
                            }
                        }, 1000);
                    } else {
                        Utils.showToast(result.getResponseMsg());
                    }
                }
            }
        });

    }

    private void initRefresh() {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            findDoctors();
        });
        // autoRefresh fires the refresh listener, so the doctors load as soon as the screen opens;
        // pulling down reloads them.
        smartRefreshLayout.autoRefresh();
    }

    private void findDoctors() {
        ApiService.roleListByUserId(Entity.getMedicalId(), new ProgressDialogCallBack<List<Doctor>>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(List<Doctor> list) {
                mAdapter.setNewData(list);
                // An empty or null list leaves nobody to choose: next(null) continues without
                // members and this screen finishes.
                if (list == null || list.isEmpty()) {
                    next(null);
                    finish();
                }
                // The binding nulls this field on unbind, so a reply arriving after the views are
                // released must not touch it.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(ApiException e) {
                // After the base callback's own error handling, a failed load is treated like an
                // empty one, so the flow still moves on without members.
                super.onError(e);
                next(null);
                finish();
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Finishes on the close event posted after a successful sign here or in SignContractActivity,
     * removing this screen once the contract screen is done.
     */
    @Subscriber(tag = "TAG_CLOSE_DOCTOR_SELECTOR")
    public void onClose(String msg) {
        finish();
    }

}
