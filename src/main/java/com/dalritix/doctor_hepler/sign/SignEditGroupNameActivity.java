/*
 * Lets the user name a new patient group or rename an existing one. The mode depends on whether a
 * TeamGroupModel arrives in the "data" extra. initView binds the name field, the length counter
 * and the confirm button, and initData reads the extra, sets the title and pre-fills the name. On
 * confirm, saveData sends an edit or a create request. On success it posts TAG_SIGN_LIST_UPDATE
 * and closes, so subscribers to that tag, such as refresh in SignGroupManageActivity, reload their
 * lists.
 */
package com.dalritix.doctor_hepler.sign;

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
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.SignGroup;
import com.dalritix.doctor_hepler.model.TeamGroupModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.simple.eventbus.EventBus;

public class SignEditGroupNameActivity extends BaseToolbarActivity {

    private EditText mEdit;
    private TextView mNum;
    private TextView mOk;
    private TeamGroupModel model;

    /**
     * Passing null for model opens the screen in create mode; the model travels as a Serializable
     * extra under "data", which initData reads back.
     */
    public static void start(Context context, TeamGroupModel model) {
        Intent intent = new Intent(context, SignEditGroupNameActivity.class);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mEdit = (EditText) findViewById(R.id.edit);
        mNum = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.num);
        mOk = (TextView) findViewById(com.dalritix.doctor_hepler.R.id.ok);
        mOk.setOnClickListener(v -> {
            saveData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Runs after every change, including the setText in initData, so a pre-filled name shows
        // its count and an active button straight away.
        mEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // The counter is the raw length over 15, e.g. typing "abc" shows "3/15"; spaces
                // count here even though saveData trims them.
                String color = length + "/15";
                mNum.setText(color);
                // The selected state only marks the button as active; the click listener calls
                // saveData either way, and saveData does its own emptiness check.
                mOk.setSelected(length > 0);
            }
        });
    }

    private void saveData() {
        // Trimming first means whitespace-only input such as "   " is rejected with the prompt
        // toast and no request is sent.
        String string = mEdit.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            Utils.toast("请输入分组名称");
            return;
        }
        // A non-null model, set from the intent in initData, selects the edit request; otherwise a
        // new group is created for the current user.
        if (model != null) {//编辑
            ApiService.editPatientGroup(model.id, User.getSelf().getId(), string, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                @Override
                public void onSuccess(String s) {
                    ResponseResult responseResult = Utils.parseResponseResult(s);
                    // Response code 0 counts as success; any other code keeps the screen open and
                    // shows a failure toast.
                    if (responseResult.getResponseCode() == 0) {
                        EventBus.getDefault().post("TAG_SIGN_LIST_UPDATE", "TAG_SIGN_LIST_UPDATE");
                        finish();
                    } else {
                        Utils.toast("修改失败");
                    }
                }
            });
        } else {//新增
            ApiService.createGroup(User.getSelf().getId(), string, new ProgressDialogCallBack<List<SignGroup>>(Utils.createProgress(this)) {
                @Override
                public void onSuccess(List<SignGroup> s) {
                    // A null or empty group list is treated as no result: the screen stays open
                    // and no event is posted.
                    if (s != null && s.size() > 0) {
                        EventBus.getDefault().post("TAG_SIGN_LIST_UPDATE", "TAG_SIGN_LIST_UPDATE");
                        finish();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    Utils.showToast(e.getMessage());
                }
            });
        }

    }


    private void toast(String s) {
        Result result = new Gson().fromJson(s, Result.class);
        if (result.getCode() == 0) {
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
        // Must be read before any save, because saveData picks edit or create from this field.
        model = (TeamGroupModel) getIntent().getSerializableExtra("data");
        if (model != null) {
            setTitle("编辑分组");
        } else {
            setTitle("新增分组");
        }
        if (model != null) {
            // Pre-filling fires the text watcher, so the counter and the button state match the
            // loaded name.
            mEdit.setText(model.groupName);
        }
    }
}
