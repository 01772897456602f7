/*
 * Edits or deletes one patient tag, a PatientTagModel passed as a serializable extra under 'data'.
 * initView wires the delete button behind a confirmation dialog and sets up a live length counter.
 * initData then reads the model into mData, pre-fills the field and wires the ok button, so it
 * relies on initView having found mEdit and mOk. A successful rename or delete posts EventBus
 * events, shows a toast and finishes; a nonzero server code shows the server message and keeps the
 * screen open.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.PatientTagModel;
import com.dalritix.doctor_hepler.model.ResultBase;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.simple.eventbus.EventBus;

public class EditPatientTagActivity extends BaseToolbarActivity {


    /**
     * Passes the tag as a serializable extra; initData casts it back to PatientTagModel.
     */
    public static void start(Context context, PatientTagModel data) {
        Intent intent = new Intent(context, EditPatientTagActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    private EditText mEdit;
    private TextView mOk;
    private PatientTagModel mData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_edit_tag;
    }

    @Override
    protected void initView() {
        setTitle("编辑标签");
        // delTag runs only when the notice dialog's confirm listener fires.
        addRightTextButton("删除", R.color.main_color, v -> {
            DialogUtils.showNoticeDialog(this, "删除标签只是删除标签，不会删除患者，删除后本标签关联的患者不再展示该标签，是否确认删除！", v1 -> {
                delTag();
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mEdit = findViewById(com.yikangzs.ykyunyi.R.id.edit);
        mOk = findViewById(R.id.ok);
        TextView num = findViewById(R.id.num);
        mEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                // Counts the raw, untrimmed text, so 'ab ' shows 3/15.
                int length = string.length();
                num.setText(length + "/15");
            }
        });
    }

    /**
     * Deletes by mData.tagId, so it needs initData to have set mData. The reply is parsed as
     * Result (code and msg), unlike the rename reply, which uses ResultBase.
     */
    private void delTag() {
        ApiService.delPatientTags(mData.tagId, new ProgressDialogCallBack<String>(Utils.createProgress(EditPatientTagActivity.this)) {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                Result result = gson.fromJson(s, Result.class);
                String msg = result.getMsg();
                if (result.getCode() != 0) {
                    Toast.makeText(EditPatientTagActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Tagged posts reach subscribers registered for 'DEL_TAG_NAME' and for the general
                // 'TAG_NAME_CHANGE'.
                EventBus.getDefault().post("DEL_TAG_NAME", "DEL_TAG_NAME");
                EventBus.getDefault().post("TAG_NAME_CHANGE", "TAG_NAME_CHANGE");
                Toast.makeText(EditPatientTagActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Network errors toast the exception message and leave the screen open.
                Utils.showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        hideEmptyView();
        Intent intent = getIntent();
        mData = (PatientTagModel) intent.getSerializableExtra("data");
        String s = mData.tagName;
        mEdit.setText(s);
        // Places the cursor after the existing name.
        mEdit.setSelection(s.length());
        mOk.setOnClickListener(v -> {
            // The name is trimmed before the check, so whitespace-only input counts as empty and
            // sends no request.
            String string = mEdit.getText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                Toast.makeText(EditPatientTagActivity.this, "输入为空", Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ApiService.editPatientTag(Entity.getMedicalId(), string, mData.tagId, new ProgressDialogCallBack<String>(Utils.createProgress(EditPatientTagActivity.this)) {
                @Override
                public void onSuccess(String s) {
                    Gson gson = new Gson();
                    // This reply is read as ResultBase, where a responseCode of 0 means success.
                    ResultBase resultBase = gson.fromJson(s, ResultBase.class);
                    String message = resultBase.getResponseMsg();
                    if (resultBase.getResponseCode() != 0) {
                        Toast.makeText(EditPatientTagActivity.this, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Posts the new trimmed name under 'EDIT_TAG_NAME', then a general change
                    // notice.
                    EventBus.getDefault().post(string, "EDIT_TAG_NAME");
                    EventBus.getDefault().post("TAG_NAME_CHANGE", "TAG_NAME_CHANGE");
                    Toast.makeText(EditPatientTagActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    Utils.showToast(e.getMessage());
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
