/*
 * Lists the current doctor's patient groups and lets the user add, rename or delete them. initView
 * gives the adapter two callbacks: the first confirms and then deletes, and the second opens
 * SignEditGroupNameActivity for the chosen group. initData adds a right-hand button that opens the
 * same editor with no group, then loads the list. The list also reloads through refresh whenever
 * TAG_SIGN_LIST_UPDATE is posted, which both the editor and deleteTeamGroup do.
 */
package com.dalritix.doctor_hepler.sign;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseListActivity;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.TeamGroupModel;
import com.dalritix.doctor_hepler.team.adapter.TeamGroupManageAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 分组管理
 */
public class SignGroupManageActivity extends BaseListActivity {
    private TeamGroupManageAdapter manageAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SignGroupManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter takes two callbacks in this order: delete, then edit. Each receives the
        // clicked TeamGroupModel as args[0].
        manageAdapter = new TeamGroupManageAdapter(args -> {
            DialogShowModel dialogShowModel = new DialogShowModel();
            dialogShowModel.confirm = "确定";
            dialogShowModel.cancel = "取消";
            dialogShowModel.content = "删除分组后，该分组下的成员将移动到未分组下 ！";
            // The delete request runs only when the dialog's confirm action fires; cancelling
            // sends nothing.
            dialogShowModel.confirmFunction = () -> {
                TeamGroupModel groupModel = (TeamGroupModel) args[0];
                deleteTeamGroup(groupModel);
            };
            DialogUtils.showNoticeNewDialog(this, dialogShowModel);
        }, args -> {
            TeamGroupModel groupModel = (TeamGroupModel) args[0];
            SignEditGroupNameActivity.start(this, groupModel);
        });
        mRecyclerView.setAdapter(manageAdapter);
    }

    /**
     * The posted string is ignored; any post under this tag triggers a full reload.
     */
    @Subscriber(tag = "TAG_SIGN_LIST_UPDATE")
    public void refresh(String from) {
        getList();
    }

    private void getList() {
        // Loads by Entity.getMedicalId(); on error only the message is shown, and the rows already
        // in the adapter stay as they are.
        ApiService.findContractedPatientGroup1(Entity.getMedicalId(), new SimpleCallBack<List<TeamGroupModel>>() {
            @Override
            public void onError(ApiException e) {
                Toast.makeText(SignGroupManageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<TeamGroupModel> s) {
                // A null or empty result clears the rows from an earlier load out of the adapter.
                if (s != null && s.size() > 0) {
                    hideEmptyView();
                    manageAdapter.setData(s);
                } else {
                    manageAdapter.setData(new ArrayList<>());
                }
            }
        });
    }

    private void deleteTeamGroup(TeamGroupModel groupModel) {
        ApiService.deletePatientGroup(groupModel.id, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String s) {
                ResponseResult responseResult = Utils.parseResponseResult(s);
                // The response body is shown as a toast whatever the code, so the server's failure
                // text reaches the user too.
                Utils.showToast(responseResult.getResponseBody());
                if (responseResult.getResponseCode() == 0) {
                    // Posting the tag notifies other subscribers, and getList also reloads this
                    // screen directly.
                    EventBus.getDefault().post("TAG_SIGN_LIST_UPDATE", "TAG_SIGN_LIST_UPDATE");
                    getList();
                }
            }
        });
    }


    @Override
    protected void initData() {
        setTitle("分组管理");
        addRightTextButton("新增", R.color.main_color, v -> {
            // Passing null puts the editor into create mode.
            SignEditGroupNameActivity.start(this, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        getList();
    }
}
