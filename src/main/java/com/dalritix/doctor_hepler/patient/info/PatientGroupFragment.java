/*
 * Lets the doctor choose a group for one patient. The fragment loads the current user's groups
 * into a list and passes the patient's present group id to the adapter. A tap opens a confirm
 * dialog, then either adds the patient to the tapped group (when the patient has no group) or
 * moves the patient there from the current group. The patient data comes from newInstance as a
 * Serializable argument and is kept in result, which both the list loading and the tap handler
 * read. When the server returns code 0, the fragment pops back and posts the tapped SignGroup,
 * filled with the group and patient ids, on EventBus with the tag TAG_GROUP_SUCCESS. Other codes
 * show the server message, and pulling to refresh reloads the groups.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.EasyHttpManager;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.PatientInfoResult;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.SignGroup;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.patient.info.adapter.PatientGroupAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PatientGroupFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    /**
     * This id comes from the com.dalritix R class, while the other two use the imported R. The
     * ViewBinding class looks up the same ids.
     */
    @BindView(com.dalritix.doctor_hepler.R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private static final String EXTRA_PATIENT_DATA = "EXTRA_PATIENT_DATA";
    private PatientGroupAdapter mAdapter;
    /**
     * Holds the patient's info and current group. A null getPatientGroup() selects the add path,
     * and a non-null one selects the move path.
     */
    private PatientInfoResult result;

    public static QMUIFragment newInstance(PatientInfoResult data){
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PATIENT_DATA,data);
        PatientGroupFragment fragment = new PatientGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.common_list_with_top_bar;
    }

    @Override
    protected void initial(View view) {
        // Arguments are read with no null check, so the fragment must be created through
        // newInstance.
        result = (PatientInfoResult) getArguments().getSerializable(EXTRA_PATIENT_DATA);
        initTopBar();
        initAdapter();
        listPatientGroupByUserId();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle(com.dalritix.doctor_hepler.R.string.again_group);
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no data and is filled when listPatientGroupByUserId succeeds.
        mAdapter = new PatientGroupAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is captured here and used in the request and in the success
                // event.
                SignGroup signGroup = mAdapter.getData().get(position);
                if(result.getPatientGroup() == null){
                    DialogUtils.showNoticeDialog(mActivity, "是否将患者添加至当前分组？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PatientInfoResult patientInfo = result.getPatientInfo();
                            // Without patient info no request is sent, and only the click is
                            // tracked.
                            if(patientInfo == null){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Sends the user id, the tapped group's id and the patient's two ids.
                            ApiService.addPatient2Group(User.getSelf().getId(),signGroup.getId(),
                                    patientInfo.getPatientId(), patientInfo.getPatientIdcardId(),
                                    new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)){
                                        @Override
                                        public void onSuccess(String s) {
                                            ResponseResult responseResult = Utils.parseResponseResult(s);
                                            if(responseResult.getResponseCode() == 0){
                                                // The fragment is popped first. The tapped
                                                // SignGroup, which is also an item in the adapter's
                                                // list, is then changed into the event payload:
                                                // groupId is copied from its id and the patient ids
                                                // are added, so the TAG_GROUP_SUCCESS subscriber
                                                // learns both the group and the patient.
                                                popBackStack();
                                                // 添加成功
                                                signGroup.setGroupId(signGroup.getId());
                                                signGroup.setPatientId(patientInfo.getPatientId());
                                                signGroup.setPatientIdcardId(patientInfo.getPatientIdcardId());
                                                EventBus.getDefault().post(signGroup,"TAG_GROUP_SUCCESS");
                                            }else {
                                                Utils.showToast(responseResult.getResponseMsg());
                                            }
                                        }
                                    });
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else{
                    // Tapping the group the patient is already in does nothing and opens no
                    // dialog.
                    if(signGroup.getId().equals(result.getPatientGroup().getGroupId())){
                        return;
                    }
                    DialogUtils.showNoticeDialog(mActivity, "是否将患者移动至该分组？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PatientInfoResult patientInfo = result.getPatientInfo();
                            if(patientInfo == null){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // changePatientGroup takes a list of patients. Here it gets a one-item
                            // list built from this patient's ids.
                            List<PatientInfo> patientInfoList = new ArrayList<>();
                            PatientInfo target = new PatientInfo();
                            target.setPatientId(patientInfo.getPatientId());
                            target.setPatientIdcardId(patientInfo.getPatientIdcardId());
                            patientInfoList.add(target);
                            // The move goes from the current group id to the tapped group's id.
                            ApiService.changePatientGroup(User.getSelf().getId(),
                                    result.getPatientGroup().getGroupId(), signGroup.getId(), patientInfoList,
                                    new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)){
                                        @Override
                                        public void onSuccess(String s) {
                                            ResponseResult responseResult = Utils.parseResponseResult(s);
                                            if(responseResult.getResponseCode() == 0){
                                                // 移动成功
                                                popBackStack();
                                                signGroup.setGroupId(signGroup.getId());
                                                signGroup.setPatientId(patientInfo.getPatientId());
                                                signGroup.setPatientIdcardId(patientInfo.getPatientIdcardId());
                                                EventBus.getDefault().post(signGroup,"TAG_GROUP_SUCCESS");
                                            }else {
                                                Utils.showToast(responseResult.getResponseMsg());
                                            }
                                        }
                                    });
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listPatientGroupByUserId();
            }
        });
    }

    private void listPatientGroupByUserId() {
        // The progress dialog is also shown on pull-to-refresh, not only on the first load.
        ApiService.listPatientGroupByUserId(User.getSelf().getId(), new ProgressDialogCallBack<List<SignGroup>>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(List<SignGroup> data) {
                // finishRefresh runs on success and on error, so the refresh indicator always
                // stops.
                smartRefreshLayout.finishRefresh();
                mAdapter.setNewData(data);
                // The current group id is passed to the adapter only when the patient has a group
                // and the list is not empty.
                if(result.getPatientGroup() != null && data != null && data.size() > 0){
                    mAdapter.setId(result.getPatientGroup().getGroupId());
                }
            }

            @Override
            public void onError(ApiException e) {
                // super.onError keeps the callback's default error handling before the refresh is
                // stopped.
                super.onError(e);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases requests through EasyHttpManager after the base teardown, when the fragment is
        // destroyed.
        EasyHttpManager.getInstance().releaseAll();
    }
}
