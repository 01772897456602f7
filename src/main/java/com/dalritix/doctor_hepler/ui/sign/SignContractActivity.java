/*
 * Lets the doctor choose one service package and sends the signing request for a patient. The
 * auto-refresh loads the package list for the current medical id and preselects the first signable
 * package; a tap moves the single selection to another signable package. The send button builds
 * the request from the intent's ids, the optional JSON team members from DoctorSelectorActivity
 * and the selected package id, and sends nothing without a package. On success it posts the close
 * and refresh events, which also finish the DoctorSelectorActivity that started it.
 */
package com.dalritix.doctor_hepler.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.Doctor;
import com.dalritix.doctor_hepler.model.DoctorServiceBean;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.SignUser;
import com.dalritix.doctor_hepler.model.UserMedical;
import com.dalritix.doctor_hepler.ui.adapter.DoctorServiceLBListAdapterNew;
import com.dalritix.doctor_hepler.ui.widget.SpacingDecoration;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.simple.eventbus.EventBus;

public class SignContractActivity extends BaseActivity {
    /**
     * Keys read back in parseIntent; the team-member extra holds the JSON written by
     * DoctorSelectorActivity.next, or null.
     */
    private static final String EXTRA_SIGNPATIENTID = "EXTRA_SIGNPATIENTID";
    private static final String EXTRA_EMRID = "EXTRA_EMRID";
    private static final String EXTRA_PATIENTIDCARDID = "EXTRA_PATIENTIDCARDID";
    private static final String EXTRA_SIGNTEAMMEMBERS = "EXTRA_SIGNTEAMMEMBERS";

    private static final int REQUEST_CODE_ADD = 1000;
    private static final int RESULT_CODE_ADD = 10087;

    /**
     * signTeamMembers may be null, and the request is then sent with no member list.
     */
    public static void start(Context context, String signPatientId, String emrId, String patientIdcardId, String signTeamMembers) {
        Intent intent = new Intent(context, SignContractActivity.class);
        intent.putExtra(EXTRA_SIGNPATIENTID, signPatientId);
        intent.putExtra(EXTRA_EMRID, emrId);
        intent.putExtra(EXTRA_PATIENTIDCARDID, patientIdcardId);
        intent.putExtra(EXTRA_SIGNTEAMMEMBERS, signTeamMembers);
        context.startActivity(intent);
    }

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dalritix.doctor_hepler.R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.sendBtn)
    TextView sendBtn;

    private DoctorServiceLBListAdapterNew mAdapter;
    private String signPatientId;
    private String emrId;
    private String patientIdcardId;
    private String signTeamMembers;

    /**
     * parseIntent runs last; the fields it fills are read only when send is tapped, and
     * findUserServicePackageList does not use them.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        initTopBar();
        initAdapter();
        initRefresh();
        parseIntent();
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_sign_contract;
    }

    private void parseIntent() {
        signPatientId = getIntent().getStringExtra(EXTRA_SIGNPATIENTID);
        emrId = getIntent().getStringExtra(EXTRA_EMRID);
        patientIdcardId = getIntent().getStringExtra(EXTRA_PATIENTIDCARDID);
        signTeamMembers = getIntent().getStringExtra(EXTRA_SIGNTEAMMEMBERS);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("选择服务包");
        sendBtn.setOnClickListener(v -> {
            sign();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DoctorServiceLBListAdapterNew("1");
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(Utils.createEmptyView(this));
        recyclerView.addItemDecoration(new SpacingDecoration(0, AutoSizeUtils.dp2px(this, 17), false));

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DoctorServiceBean item = mAdapter.getData().get(position);

            // Rows whose getSign() is false cannot be selected: the tap shows a toast and leaves
            // the current selection as it is.
            if (!item.getSign()) {
                Utils.showToast("已签约该服务包");
                return;
            }
            // Clears every row before marking the tapped one, so at most one package is selected
            // after a tap.
            for (DoctorServiceBean doctorServiceBean : mAdapter.getData()) {
                setSelect(doctorServiceBean, false);
            }
            setSelect(item, true);
            adapter.notifyDataSetChanged();
        });

    }

    /**
     * Only selecting touches the send button; it becomes selected and stays so, because clearing a
     * row never unselects it.
     */
    private void setSelect(DoctorServiceBean item, boolean select) {
        item.setSelect(select);
        if (select) {
            sendBtn.setSelected(true);
        }
    }

    private void initRefresh() {
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            findUserServicePackageList();
        });
        // Triggers the first load at once; pulling down reloads and redoes the preselection from
        // the new server data.
        smartRefreshLayout.autoRefresh();
    }

    private void findUserServicePackageList() {
        ApiService.findUserServicePackageListNew(Entity.getMedicalId(), new ProgressDialogCallBack<List<DoctorServiceBean>>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(List<DoctorServiceBean> items) {
                // Preselects only the first signable package, before the data reaches the adapter,
                // so the first render already shows it. Example: flags [false, true, true] select
                // index 1 only. An empty or null list leaves the adapter's current data unchanged.
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        DoctorServiceBean bean = items.get(i);
                        if (bean.getSign()) {
                            setSelect(bean, true);
                            break;
                        }
                    }
                    mAdapter.setNewData(items);
                }
                // Null after unbind, so a late reply skips it.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Example: with a selected package and null members, params hold initiatorId, signPatientId,
     * emrId, patientIdcardId and servicePackageId, with no signTeamMembers key.
     */
    private void sign() {
        Map<String, Object> params = new HashMap<>();
        params.put("initiatorId", Entity.getMedicalId());
        params.put("signPatientId", signPatientId);
        params.put("emrId", emrId);
        params.put("patientIdcardId", patientIdcardId);
        if (signTeamMembers != null) {
            List<Doctor> signUserList = JSON.parseArray(signTeamMembers, Doctor.class);
            // This local list shadows the signTeamMembers field for the rest of the block; the
            // field still holds the JSON text.
            List<SignUser> signTeamMembers = new ArrayList<>();
            for (Doctor patient : signUserList) {
                UserMedical userInfo = patient.getUserMedical();
                SignUser signUser = new SignUser();
                // Same mapping as DoctorSelectorActivity.sign: each doctor becomes a non-initiator
                // member ("2"), named only when it has a UserMedical.
                signUser.setIsInitiator("2");
                signUser.setUserType(patient.getRole());
                signUser.setUserId(patient.getUserId());
                if (userInfo != null) {
                    signUser.setName(userInfo.getRealName());
                }
                signTeamMembers.add(signUser);
            }
            params.put("signTeamMembers", signTeamMembers);
        }
        // Each put replaces the key, so if several rows were selected the last one in list order
        // would be sent.
        for (DoctorServiceBean doctorServiceBean : mAdapter.getData()) {
            if (doctorServiceBean.isSelect()) {
                params.put("servicePackageId", doctorServiceBean.getId());
            }
        }

        // Stops before any request when no package is selected, for example when the list loaded
        // empty or nothing in it was signable.
        if (params.get("servicePackageId") == null) {
            Utils.showToast("请选择签约服务包");
            return;
        }

        ApiService.sign(params, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String s) {
                ResponseResult result = Utils.parseResponseResult(s);
                // A null parsed result shows nothing and keeps the screen open.
                if (result != null) {
                    if (result.getResponseCode() == 0) {
                        Utils.showToast("发送成功");
                        // Waits 1000 ms through the top bar's message queue, then posts the close
                        // event that finishes DoctorSelectorActivity and the record refresh event,
                        // then finishes itself.
                        mTopBar.postDelayed(() -> {
                            EventBus.getDefault().post("TAG_CLOSE_DOCTOR_SELECTOR", "TAG_CLOSE_DOCTOR_SELECTOR");
                            EventBus.getDefault().post("REFRESH_ELECTRIC_RECORD", "REFRESH_ELECTRIC_RECORD");
                            finish();
                        }, 1000);
                    } else {
                        Utils.showToast(result.getResponseMsg());
                    }
                }
            }
        });
    }

}
