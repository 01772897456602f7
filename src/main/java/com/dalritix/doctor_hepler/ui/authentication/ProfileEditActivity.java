/*
 * Lets the user edit two free-text profile fields, an introduction (summary) and skills, on a
 * UserMedicalInfo handed over as JSON, then sends them to the server. start() serializes the
 * object and a modify flag into the intent, and initView parses it back and fills both EditTexts.
 * Text watchers keep the two character counters and the submit button's enabled state current
 * against the values first loaded. submitClick writes the trimmed text into the shared
 * userMedicalInfo and either updates an existing profile (modify) or commits it for the first time
 * and moves on to AuthStatusActivity.
 */
package com.dalritix.doctor_hepler.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.dalritix.doctor_hepler.ui.MainActivity;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.util.Objects;

public class ProfileEditActivity extends BaseToolbarActivity implements View.OnTouchListener {

    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.editIntro)
    EditText editIntro;

    @BindView(R.id.limitIntro)
    TextView limitIntro;

    @BindView(R.id.editSkill)
    EditText editSkill;

    @BindView(R.id.limitSkill)
    TextView limitSkill;

    @BindView(com.yikangzs.ykyunyi.R.id.submit)
    TextView submit;

    /**
     * Intent extra keys written by start() and read back in initView; both sides must use the same
     * constants.
     */
    private static final String EXTRAS_MODIFY = "modify";
    private static final String EXTRAS_USER_MEDICAL_INFO = "UserMedicalInfo";

    /**
     * Parsed in initView and read by setButtonStatus as the baseline; submitClick overwrites its
     * fields in place before sending.
     */
    private UserMedicalInfo userMedicalInfo;
    private boolean modify; // 完善更多动作，以及修改动作

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_edit;
    }

    @Override
    protected void initView() {
        // Defaults to false when absent, which selects the first-time commit flow and adds the
        // skip button.
        modify = getIntent().getBooleanExtra(EXTRAS_MODIFY, false);
        // initTopBar reads modify, so the flag must be set before this call.
        initTopBar();
        // Watchers are attached before the text is set, so the setText calls below also fill in
        // both counters.
        initListener();
        String jsonString = getIntent().getStringExtra(EXTRAS_USER_MEDICAL_INFO);
        if (jsonString == null) {
            Utils.showToast("非法调用");
            finish();
        } else {
            // Must be assigned before setText, because the watchers call setButtonStatus, which
            // dereferences userMedicalInfo.
            userMedicalInfo = JSON.parseObject(jsonString, UserMedicalInfo.class);
            String summary = userMedicalInfo.getSummary();
            String skilled = userMedicalInfo.getSkilled();
            editIntro.setText(summary);
            editSkill.setText(skilled);
            // The watchers have just disabled the button because the text equals the original;
            // this re-enables it when either field has content, e.g. summary "abc" and empty
            // skills gives enabled.
            submit.setEnabled(!(TextUtils.isEmpty(summary) && TextUtils.isEmpty(skilled)));
        }
        if (modify) {
            submit.setText("保存");
        }

        initializeEditText(editSkill);
        initializeEditText(editIntro);
    }

    @Override
    protected void initData() {
        hideEmptyView();
    }

    private void initTopBar() {
        // Closes the screen without saving anything.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("个人介绍");
        if (!modify) {
            // Skip is offered only in the first-time flow and opens MainActivity without
            // submitting.
            mTopBar.addRightTextButton("跳过", QMUIViewHelper.generateViewId()).setOnClickListener(v -> {
                MainActivity.start(ProfileEditActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void initListener() {
        editIntro.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the trimmed length, e.g. "  ab " shows "2/500".
                String content = editIntro.getText().toString().trim();
                limitIntro.setText(content.length() + "/500");
                setButtonStatus();
            }
        });

        editSkill.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = editSkill.getText().toString().trim();
                limitSkill.setText(content.length() + "/500");
                setButtonStatus();
            }
        });
    }

    /**
     * Enables submit only when at least one field differs from the loaded value and at least one
     * is non-empty: with loaded "a"/"b", clearing both gives disabled, while changing intro to
     * "ab" gives enabled.
     */
    private void setButtonStatus() {
        String intro = editIntro.getText().toString();
        String skill = editSkill.getText().toString();
        int introLength = intro.length(); // introLength 大于等于0
        int skillLength = skill.length(); // skillLength 大于等于0
        boolean enable = (!Objects.equals(intro, userMedicalInfo.getSummary()) || !Objects.equals(skill, userMedicalInfo.getSkilled())) && (introLength > 0 || skillLength > 0);
        submit.setEnabled(enable);
    }

    private void initializeEditText(EditText editText) {
        editText.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.editIntro:
            case R.id.editSkill:
                // Let the edit text scroll itself instead of its parent until the finger is lifted
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking strips the pointer index, so the check matches regardless of which
                // finger lifted.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;

        }
        return false;
    }

    /**
     * The object is passed as JSON text rather than as a Parcelable; initView restores it with
     * fastjson.
     */
    public static void start(Context context, boolean modify, UserMedicalInfo userMedicalInfo) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileEditActivity.class);
        intent.putExtra(EXTRAS_USER_MEDICAL_INFO, userMedicalInfo.toJson());
        intent.putExtra(EXTRAS_MODIFY, modify);
        context.startActivity(intent);
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.submit)
    public void submitClick(View view) {
        // Values are trimmed here, while setButtonStatus compares untrimmed text.
        String intro = editIntro.getText().toString().trim();
        String skill = editSkill.getText().toString().trim();
        if (userMedicalInfo != null) {
            userMedicalInfo.setSummary(intro);
            userMedicalInfo.setSkilled(skill);
        }
        // Falls back to the logged-in user's id when the record has no id yet.
        if (TextUtils.isEmpty(userMedicalInfo.getUserMedicalId())) {
            String userId = User.getSelf().getId();
            userMedicalInfo.setUserMedicalId(userId);
        }
        if (modify) {
            UserMedicalInfo user = this.userMedicalInfo;
            // Sends the id, a null second argument, and the edited summary and skills; on success
            // the cached self user gets the edited object and is persisted.
            ApiService.updateUserInfo(user.getUserMedicalId(), null, user.getSummary(), user.getSkilled(),
                    new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                        @Override
                        public void onSuccess(String response) {
                            ResponseResult responseResult = JSON.parseObject(response, ResponseResult.class);
                            // An unparsable response returns silently, leaving the screen open
                            // with the edits already applied to userMedicalInfo.
                            if (responseResult == null) return;
                            if (responseResult.getResponseCode() == 0) {
                                User self = User.getSelf();
                                self.setUserMedicalInfo(userMedicalInfo);
                                self.saveSelf();
                                finish();
                            } else {
                                Utils.showToast(responseResult.getResponseMsg());
                            }
                        }
                    });
        } else {
            // Sends the whole object; on success the cached user's status is set to "4" and saved
            // before AuthStatusActivity opens.
            ApiService.commitMedicalInfo(userMedicalInfo, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                @Override
                public void onSuccess(String response) {
                    ResponseResult responseResult = JSON.parseObject(response, ResponseResult.class);
                    if (responseResult == null) return;
                    if (responseResult.getResponseCode() == 0) {
                        User self = User.getSelf();
                        if (self != null) {
                            self.setStatus("4");
                            self.saveSelf();
                            AuthStatusActivity.start(ProfileEditActivity.this);
                            finish();
                        }
                    } else {
                        Utils.showToast(responseResult.getResponseMsg());
                    }
                }
            });
        }
    }
}
