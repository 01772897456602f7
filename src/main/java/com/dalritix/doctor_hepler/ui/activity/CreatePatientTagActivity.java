/*
 * Screen for adding a patient tag: the user types a name, a live counter shows its length against
 * 15, and tapping the confirm view sends the trimmed text with the current medical id to the
 * server. The reply is parsed as a ResultBase. On code 0 an EventBus event tagged TAG_NAME_CHANGE
 * is posted and the screen closes; otherwise the server's message is shown and the screen stays
 * open.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.ResultBase;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import org.simple.eventbus.EventBus;

public class CreatePatientTagActivity extends BaseToolbarActivity {
    private EditText mEdit;
    private TextView mOk;

    public static void start(Context context) {
        Intent starter = new Intent(context, CreatePatientTagActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        setTitle("新增标签");
        mEdit = findViewById(R.id.edit);
        mOk = findViewById(R.id.ok);
        // The counter view is used only by the text watcher below, which captures it as a local
        // instead of reading a field.
        TextView num = findViewById(R.id.num);
        mOk.setOnClickListener(v -> {
            // Surrounding whitespace is dropped before the empty check, so a name of only spaces
            // is rejected with a toast and no request is sent.
            String s = mEdit.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, "输入为空", Toast.LENGTH_SHORT).show();
                // The click is recorded on this early-return path and again after the request is
                // started, so each tap is tracked exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ApiService.createPatientTag(Entity.getMedicalId(), s, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    ResultBase resultBase = gson.fromJson(result, ResultBase.class);
                    String responseMsg = resultBase.getResponseMsg();
                    // Any non-zero response code shows the server's message and leaves the screen
                    // open so the user can edit and retry.
                    if (resultBase.getResponseCode() != 0) {
                        Toast.makeText(CreatePatientTagActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        // The event is posted before finish(), and the same string is used as both
                        // event and tag.
                        EventBus.getDefault().post("TAG_NAME_CHANGE", "TAG_NAME_CHANGE");
                        Toast.makeText(CreatePatientTagActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                int length = s1.length();
                // The count uses the raw text, including spaces that are trimmed on submit; typing
                // "ab " shows "3/15". The 15 is fixed text here, and nothing in this class caps
                // the length.
                String s2 = String.valueOf(length) + "/15";
                num.setText(s2);
            }
        });
    }

    @Override
    protected void initData() {
        hideEmptyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_create_tag;
    }
}
