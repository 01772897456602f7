/*
 * Creates or renames a team group, switching between the two ShowModel modes by whether a
 * TeamGroupModel arrives in the "data" extra. The text watcher keeps a length counter and selects
 * the confirm button only when there is something to save. A click acts only while the button is
 * selected. saveData sends a create or an update request, and toast parses the JSON reply: on code
 * 0 it posts REFRESH_GROUP_LIST and closes, and otherwise it shows the server message.
 */
package com.dalritix.doctor_hepler.team.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.TeamGroupModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.util.Objects;

import org.simple.eventbus.EventBus;

public class TeamEditGroupNameActivity extends BaseToolbarActivity {

    private EditText mEdit;
    private TextView mNum;
    private TextView mOk;
    private TeamGroupModel model;
    /**
     * Set once in initData; the watcher and saveData both branch on it.
     */
    private ShowModel handleModel;

    public static void start(Context context, TeamGroupModel model) {
        Intent intent = new Intent(context, TeamEditGroupNameActivity.class);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mEdit = (EditText) findViewById(R.id.edit);
        mNum = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.num);
        mOk = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.ok);
        mOk.setOnClickListener(v -> {
            // An unselected button ignores the click, so the watcher's rule decides whether saving
            // can start.
            if (v.isSelected()){
                saveData();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                String color = length + "/15";
                mNum.setText(color);
                if (handleModel==ShowModel.EDIT_MODEL){
                    // In edit mode the button is active only for a non-empty name that differs
                    // from the stored one, e.g. stored "A" with text "A" stays inactive. The
                    // comparison uses untrimmed text, so "A " activates it, and saveData then
                    // sends "A".
                    mOk.setSelected(!Objects.equals(s.toString(), model.groupName)&&length !=0);
                }else {
                    mOk.setSelected(length > 0);
                }

            }
        });
    }

    private void saveData() {
        String string = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            Utils.toast("请输入分组名称");
            return;
        }
        if (handleModel==ShowModel.CREATE_MODEL){
            ApiService.createTeamGroup(User.getSelf().getId(),string, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                @Override
                public void onSuccess(String s) {
                    toast(s);
                }
            });
        }else {
            // The update takes the group's medicalId and id from the model passed in; only the
            // name comes from the field.
            ApiService.updateTeamGroup(model.medicalId,string,model.id, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                @Override
                public void onSuccess(String s) {
                    toast(s);
                }
            });
        }
    }

    private void toast(String s){
        // The reply is parsed as a Result with Gson, and code 0 means success.
        Result result = new Gson().fromJson(s, Result.class);
        if (result.getCode() == 0) {
            // Posts REFRESH_GROUP_LIST rather than TAG_SIGN_LIST_UPDATE, so only subscribers to
            // that tag reload.
            EventBus.getDefault().post("REFRESH_GROUP_LIST", "REFRESH_GROUP_LIST");
            Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_team_edit_group_name;
    }

    @Override
    protected void initData() {
        hideEmptyView();
        model = (TeamGroupModel) getIntent().getSerializableExtra("data");
        if (model != null) {
            setTitle("编辑分组");
            // handleModel must be set before the setText below. setText fires the watcher, which
            // reads handleModel and model.groupName, so the unchanged pre-filled name leaves the
            // button unselected.
            handleModel = ShowModel.EDIT_MODEL;
        } else {
            setTitle("新增分组");
            handleModel = ShowModel.CREATE_MODEL;
        }
        if (handleModel == ShowModel.EDIT_MODEL){
            mEdit.setText(model.groupName);
            mEdit.setSelected(false);
        }
    }

    /**
     * CREATE_MODEL is used when no group was passed in, and EDIT_MODEL otherwise.
     */
    enum ShowModel{
        CREATE_MODEL,EDIT_MODEL
    }
}
