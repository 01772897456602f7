/*
 * Lets the signed-in user reset their wallet password with a verification code sent to the phone
 * number on their profile. initial shows that number and adds watchers that restyle the confirm
 * button. It also resumes a countdown if a code was sent less than 60 seconds ago. getCode asks
 * for a new code and starts the countdown, and confirmClick checks the inputs and sends the reset.
 * The send time is kept in Preferences in whole seconds, so the wait survives leaving and
 * reopening the screen, and initial may swap in a shorter timer whose onFinish puts the 60-second
 * one back.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Preferences;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.zhouyou.http.callback.ProgressDialogCallBack;

public class FindPassFragment extends BaseFragment {

    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(com.yikangzs.ykyunyi.R.id.textPhone)
    TextView textPhone;

    @BindView(com.yikangzs.ykyunyi.R.id.editCode)
    EditText editCode;

    @BindView(com.yikangzs.ykyunyi.R.id.editPass)
    EditText editPass;

    @BindView(com.yikangzs.ykyunyi.R.id.getCode)
    QMUIRoundButton mGetCode;

    @BindView(com.yikangzs.ykyunyi.R.id.eyeCheck)
    ImageView eyeCheck;

    @BindView(com.yikangzs.ykyunyi.R.id.confirm)
    TextView confirm;

    /**
     * Countdown length in milliseconds; it is still 60000 when the timer field below is built,
     * because field initializers run in declaration order, and initial later overwrites it with
     * the remaining time.
     */
    int waitTime = 60 * 1000;

    /**
     * Preferences key for the time of the last successful send, in seconds since the epoch.
     */
    String CODE_TIME_STAMP = "timeStamp";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet_find_pass;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void initial(View view) {
        initTopBar();

        User self = User.getSelf();
        if (self != null) {
            textPhone.setText(self.getPhone());
        }

        // Every edit to either field re-runs checkBtnStatus, so the confirm button's selected look
        // follows both inputs.
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnStatus();
            }
        });

        editPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtnStatus();
            }
        });

        // 上次发送验证码未满60秒时，继续剩余的倒计时
        int timeStamp = Preferences.getInstance().getInt(CODE_TIME_STAMP, -1);
        // -1 is the default when no send has been recorded, and then no countdown is resumed.
        if (timeStamp != -1) {
            int currTimeStamp = (int) (System.currentTimeMillis() / 1000);
            int diffTime = currTimeStamp - timeStamp;
            // Example: saved 1000, now 1042, diffTime 42, so the button stays disabled and
            // waitTime becomes (60 - 42) * 1000 = 18000 ms.
            if (diffTime < 60) {
                mGetCode.setEnabled(false);
                mGetCode.setAlpha(0.4f);

                waitTime = (60 - diffTime) * 1000;

                // The 60-second timer is kept here so the shorter timer's onFinish can put it
                // back.
                final CountDownTimer fullTimer = timer;
                timer.cancel();
                timer = new CountDownTimer(waitTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // millisUntilFinished / 1000 is integer division, so 17500 ms shows as 17.
                        mGetCode.setText(String.format(getString(R.string.remindSeconds), millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish() {
                        mGetCode.setAlpha(1.0f);
                        mGetCode.setEnabled(true);
                        mGetCode.setText(getString(R.string.reSend));
                        mGetCode.setClickable(true);
                        // Restoring the 60-second timer means the next getCode starts a full
                        // countdown rather than this shortened one.
                        timer = fullTimer;
                    }
                };

                timer.start();
            }
        }
    }

    /**
     * Marks confirm as selected only when both trimmed fields are exactly six characters; a
     * five-digit code or a seven-character password leaves it unselected. The selected state only
     * changes the look, because confirmClick runs its own checks on click.
     */
    private void checkBtnStatus() {
        String code = editCode.getText().toString().trim();
        String pass = editPass.getText().toString().trim();
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            confirm.setSelected(false);
            return;
        }

        if (TextUtils.isEmpty(pass) || pass.length() != 6) {
            confirm.setSelected(false);
            return;
        }

        confirm.setSelected(true);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("找回密码");
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.confirm)
    public void confirmClick(View view) {
        // A code shorter than six trimmed characters shows a toast and stops before any request.
        String code = editCode.getText().toString().trim();
        if (code.length() < 6) {
            Utils.showToast("请输入验证码");
            return;
        }

        String pass = editPass.getText().toString().trim();
        if (pass.length() < 6) {
            Utils.showToast("请输入新密码");
            return;
        }

        // Without a current user or their medical info the click does nothing and shows no
        // message.
        User self = User.getSelf();
        if (self == null) {
            return;
        }

        UserMedicalInfo userMedicalInfo = self.getUserMedicalInfo();
        if (userMedicalInfo == null) {
            return;
        }

        // Sends the medical id, the stored phone number, the typed code and Utils.md5 of the new
        // password, with a progress dialog from Utils.createProgress passed to the callback.
        ApiService.wallPassReSet(userMedicalInfo.getUserMedicalId(), self.getPhone(),
                code, Utils.md5(pass), new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String s) {
                ResponseResult responseResult = JSON.parseObject(s, ResponseResult.class);
                // The server message is shown whether or not the reset worked; only response code
                // 0 closes the screen.
                Utils.showToast(responseResult.getResponseMsg());
                if (responseResult.getResponseCode() == 0) {
                    popBackStack();
                }
            }
        });
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.getCode)
    public void getCode(View view) {
        User self = User.getSelf();
        if (self == null) {
            return;
        }

        // Asks for a code for the current user's phone with a fixed purpose label; without a
        // current user nothing is sent.
        ApiService.sendCode(self.getPhone(), "修改安全码", new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String s) {
                ResponseResult responseResult = JSON.parseObject(s, ResponseResult.class);
                Utils.showToast(responseResult.getResponseMsg());
                if (responseResult.getResponseCode() == 0) {
                    mGetCode.setEnabled(false);
                    mGetCode.setAlpha(0.4f);

                    // Saving the send time lets initial resume the rest of the wait if the screen
                    // is reopened within 60 seconds.
                    Preferences.getInstance().putInt(CODE_TIME_STAMP, (int) (System.currentTimeMillis() / 1000));
                    timer.start();
                }
            }
        });
    }

    /**
     * Default 60-second countdown that ticks once a second, shows the seconds left on the button,
     * then re-enables it with the re-send label.
     */
    private CountDownTimer timer = new CountDownTimer(waitTime, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setText(String.format(getString(R.string.remindSeconds), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mGetCode.setAlpha(1.0f);
            mGetCode.setText(getString(R.string.reSend));
            mGetCode.setEnabled(true);
            mGetCode.setClickable(true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would go on writing to the button after the fragment is
        // destroyed.
        timer.cancel();
    }

    /**
     * Switches the password field between plain and masked text; the icon's selected state records
     * the mode, selected meaning the password is visible.
     */
    @OnClick(com.yikangzs.ykyunyi.R.id.eyeCheck)
    public void changeClick(View view) {
        boolean selected = view.isSelected();
        if (!selected) {
            editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //显示密码
        } else {
            //密码隐藏
            editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //更改ImageView选中状态（换显示和不显示的图片）
        view.setSelected(!selected);
    }
}
