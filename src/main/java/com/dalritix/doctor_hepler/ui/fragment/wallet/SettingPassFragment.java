/*
 * Lets the user enter a wallet password on an on-screen number keyboard and submits it to the
 * server. Key presses arrive in onNumberKey, which edits the text field. A text watcher then marks
 * the confirm button selected once the field holds at least six characters, and change switches
 * the field between visible and masked text. confirm checks the length and the current user's
 * medical info, sends the password through Utils.md5 to ApiService.walletPassSet, and on response
 * code 0 moves on to VerificationFragment.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.xnumberkeyboard.android.OnNumberKeyboardListener;
import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.zhouyou.http.callback.ProgressDialogCallBack;

public class SettingPassFragment extends BaseFragment implements OnNumberKeyboardListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(com.dalritix.doctor_hepler.R.id.keyboard)
    XNumberKeyboardView mKeyboard;

    /**
     * Connects the keyboard to onNumberKey and watches the field, so confirm's selected state
     * follows the text length from the first key press.
     */
    @Override
    protected void initial(View view) {
        initTopBar();
        mKeyboard.setOnNumberKeyboardListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selected state is only a visual cue: 5 characters turn it off and 6 or more
                // turn it on. confirm still checks the length itself.
                if (s.toString().length() >= 6) {
                    confirm.setSelected(true);
                } else {
                    confirm.setSelected(false);
                }
            }
        });
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTopBar.setTitle("设置密码");
    }

    /**
     * The field is built by hand rather than through a system keyboard. Every code other than the
     * one handled below is appended using the key string the keyboard reports.
     */
    @Override
    public void onNumberKey(int number, String key) {
        if (number == -12) {
            //点击的是删除键
            String str = editText.getText().toString();
            // This guard stops an empty field from reaching substring(0, -1), which would throw.
            // setText replaces the whole text, so the watcher recomputes confirm's state.
            if (str.length() > 0) {
                str = str.substring(0, str.length() - 1);
                editText.setText(str);
            }
        } else {
            editText.append(key);
        }
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_wallet_setting_pass;
    }

    /**
     * The clicked view's own selected flag records the mode. Unselected means the text is masked,
     * so the first click reveals it and flips the flag to selected.
     */
    @OnClick(com.dalritix.doctor_hepler.R.id.change)
    public void change(View view) {
        boolean selected = view.isSelected();
        if (!selected){
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Places the cursor after the last character, so the cursor sits at the end of the text
        // once the mode switches.
        editText.setSelection(editText.length());
        view.setSelected(!selected);
    }



    /**
     * Checks run in order: empty input, fewer than six characters, no signed-in user, then no
     * medical info. The last two return without a toast. For example, '12345' fails the second
     * check and stops there.
     */
    @OnClick(R.id.confirm)
    public void confirm(View view) {
        // Because of the trim, surrounding spaces do not count toward the six-character minimum.
        String password = editText.getText().toString().trim();
        if (password.length() == 0){
            Utils.showToast("请输入密码");
            return;
        }

        if (password.length() < 6){
            Utils.showToast("密码位数为6");
            return;
        }
        User self = User.getSelf();
        if (self == null){
            return;
        }
        UserMedicalInfo userMedicalInfo = self.getUserMedicalInfo();
        if (userMedicalInfo == null){
            return;
        }

        // The password goes into the request only after Utils.md5, keyed by the user's medical id.
        // A progress dialog is shown while the call runs.
        ApiService.walletPassSet(userMedicalInfo.getUserMedicalId(), Utils.md5(password), new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(String response) {
                // The response arrives as a string and is parsed here. Its message is shown
                // whatever the code, and only code 0 leads to startFragmentAndDestroyCurrent with
                // VerificationFragment.
                ResponseResult result = JSON.parseObject(response, ResponseResult.class);
                Utils.showToast(result.getResponseMsg());
                if (result.getResponseCode() == 0){
                    startFragmentAndDestroyCurrent(new VerificationFragment());
                }
            }
        });
    }

}
