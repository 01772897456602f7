/*
 * Lets the signed-in user change their password with an SMS code. getCodeClick asks the server to
 * text a code to the phone from User.getSelf(). On a success response it locks its button and
 * starts a 60-second countdown that unlocks it again. Two text watchers keep the confirm button
 * enabled only while both fields hold non-blank text. confirmClick checks the password against the
 * pattern, sends its MD5 hash with the user id and code, and leaves the screen on response code 0;
 * onDestroy cancels the countdown.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPassFragment extends BaseFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout mTopBar;
    @BindView(com.yikangzs.ykyunyi.R.id.editCode)
    EditText editCode;
    @BindView(R.id.phone)
    TextView phoneView;
    @BindView(com.yikangzs.ykyunyi.R.id.editPass)
    EditText editPass;
    @BindView(com.yikangzs.ykyunyi.R.id.getCode)
    QMUIRoundButton getCodeBtn;
    @BindView(com.yikangzs.ykyunyi.R.id.confirm)
    QMUIRoundButton confirmBtn;

    /**
     * Two lookaheads require at least one digit and one ASCII letter, and the body allows only 6
     * to 12 letters or digits in total. For example, "abc123" matches, while "abcdef" (no digit),
     * "abc_12" (underscore) and a 13-character string all fail.
     */
    final Pattern pattern = Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,12}$");

    /**
     * Runs for 60000 ms with a tick every 1000 ms, and is started only after a send-code request
     * returns code 0.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 59990 ms left is shown as 59
            // seconds.
            getCodeBtn.setText(String.format(getString(R.string.remindSeconds), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Undoes the locked state set in getCodeClick: full opacity, the resend label and
            // clickable again.
            getCodeBtn.setAlpha(1f);
            getCodeBtn.setText(getString(R.string.reSend));
            getCodeBtn.setClickable(true);
        }
    };

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_pass;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
        initListener();
    }

    private void initTopBar() {
        // The back button pops this fragment and reports the click to the analytics auto-track
        // helper.
        mTopBar.addLeftBackImageButton().setOnClickListener((view) -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mTopBar.setTitle("修改登录密码");

        // The number shown here is the same one getCodeClick sends the code to.
        String phone = User.getSelf().getPhone();
        phoneView.setText(phone);
    }

    private void initListener() {
        // Both watchers test both fields, so an edit in either one updates the button. Because of
        // trim(), text made only of spaces counts as empty.
        editCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (editCode.getText().toString().trim().length() > 0 && editPass.getText().toString().trim().length() > 0) {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setAlpha(1f);
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setAlpha(0.4f);
                }
            }
        });

        editPass.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (editCode.getText().toString().trim().length() > 0 && editPass.getText().toString().trim().length() > 0) {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setAlpha(1f);
                } else {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setAlpha(0.4f);
                }
            }
        });

        // Starts dimmed to match the empty fields; the watchers set the look after the first edit.
        confirmBtn.setAlpha(0.4f);
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.getCode)
    public void getCodeClick(View view) {
        // The second argument labels the code's purpose ("change password").
        // ProgressDialogCallBack is built with a progress dialog from Utils.createProgress for the
        // duration of the request.
        ApiService.sendCode(User.getSelf().getPhone(), "修改密码", new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String response) {
                ResponseResult result = Utils.parseResponseResult(response);
                Utils.showToast(result.getResponseMsg());
                // Code 0 means the code was sent. Only then is the button locked and the countdown
                // started; on any other code the user just sees the message and can try again.
                if (result.getResponseCode() == 0) {
                    getCodeBtn.setClickable(false);
                    getCodeBtn.setAlpha(0.4f);
                    timer.start();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.showErrorToast(e.getMessage());
            }
        });
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.confirm)
    public void confirmClick(View view) {
        // Both values are trimmed, so spaces at the ends are neither checked nor sent.
        String pass = editPass.getText().toString().trim();
        String code = editCode.getText().toString().trim();

        if (code.length() == 0) {
            Utils.showToast(editCode.getHint().toString());
            return;
        }
        // Too-short passwords are rejected here, and the pattern check below rejects the rest. For
        // example, "abc12" fails on length, and "abcdefgh" fails the pattern for lacking a digit.
        // Each failure shows the field's hint as the message.
        if (pass.length() == 0 || pass.length() < 6) {
            Utils.showToast(editPass.getHint().toString());
            return;
        }
        if (!isAlphaNumeric(pass)) {
            Utils.showToast(editPass.getHint().toString());
            return;
        }
        // Only the MD5 hash of the password is sent, together with the user's id and the SMS code.
        ApiService.updatePwdBySmsCode(Utils.md5(pass), User.getSelf().getId(), code, new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String response) {
                ResponseResult result = Utils.parseResponseResult(response);
                Utils.showToast(result.getResponseMsg());
                if (result.getResponseCode() == 0) {
                    popBackStack();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.showErrorToast(e.getMessage());
            }
        });
    }

    /**
     * matches() must cover the whole string, so this returns true only for 6 to 12 letters or
     * digits that include both kinds.
     */
    public boolean isAlphaNumeric(String s) {
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.eyeCheck)
    public void eyeCheck(View view) {
        // Flips the view's selected state: selected shows the password as plain text, unselected
        // masks it.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        editPass.setSelection(editPass.length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating the button once the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
