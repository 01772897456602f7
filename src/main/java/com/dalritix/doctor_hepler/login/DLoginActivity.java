/*
 * Runs the doctor login screen: a carrier one-tap login is started on top, with
 * phone-plus-password and phone-plus-SMS-code forms underneath. Every successful path ends in
 * loginIm, which either opens a face-detection web page or goes on to appLogin. appLogin sets up
 * third-party SDKs once, saves the user, records agreement consent and logs into the IM service.
 * judgeStatus then routes by account status. The face-detection page reports back through the
 * AUTH_STATUS event, which reuses the user kept in mUser.
 */
package com.dalritix.doctor_hepler.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.DApplication;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.AppLogRecordUtils;
import com.dalritix.doctor_hepler.common.Callback;
import com.dalritix.doctor_hepler.common.DataHelper;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Preferences;
import com.dalritix.doctor_hepler.common.PreferencesFlutter;
import com.dalritix.doctor_hepler.common.TimeUtils;
import com.dalritix.doctor_hepler.common.UrlUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.ApiService2;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.UmInitConfig;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.nim.NIMHelper;
import com.dalritix.doctor_hepler.ui.MainActivity;
import com.dalritix.doctor_hepler.ui.activity.TaskWebActivity;
import com.dalritix.doctor_hepler.ui.authentication.AuthStatusActivity;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.Date;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class DLoginActivity extends BaseToolbarActivity {

    private static final String TAG = "DLoginActivity";
    /**
     * Opens this screen with a plain explicit intent that carries no extras or flags.
     */
    public static void start(Context context) {
        Log.d(TAG, "start: " + context);
        Intent intent = new Intent(context, DLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Agreement checkbox, whose selected state holds the consent; setLoginBtnStatus and the login
     * click both read it.
     */
    @BindView(R.id.iv_agree_check)
    ImageView ivAgree;
    /**
     * Chooses the mode; isLoginForPwd treats any checked id other than loginWithPass as SMS-code
     * mode.
     */
    @BindView(R.id.loginType)
    RadioGroup loginType;
    @BindView(R.id.loginWithPass)
    TextView loginWithPass;
    @BindView(R.id.loginWithCode)
    TextView loginWithCode;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.viewPass)
    View viewPass;
    @BindView(R.id.editPass)
    EditText editPass;
    @BindView(R.id.eyeCheck)
    ImageView eyeCheck;
    @BindView(R.id.viewCode)
    View viewCode;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.clearCode)
    View clearCode;
    @BindView(R.id.getCode)
    QMUIRoundButton getCode;
    @BindView(R.id.viewCodeOperation)
    View viewCodeOperation;
    @BindView(R.id.clearPhone)
    View clearPhone;
    /**
     * Its selected state only styles the button as ready. The click handler checks every input
     * itself, so an unselected button still submits.
     */
    @BindView(R.id.login)
    TextView loginBtn;
    @BindView(R.id.protocol)
    TextView protocolText;

    @BindView(R.id.logoText)
    View logoText;
    @BindView(R.id.cutLine)
    View cutLine;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void initView() {
        hideEmptyView();
        mTopBar.updateBottomDivider(0, 0, 0, 0);
        // Prefills the phone from the stored user. The cached phone that judgeStatus saves then
        // overrides it, so the number from the last routed login wins.
        if (User.getSelf()!=null){
            String phone = User.getSelf().getPhone();
            if (phone !=null){
                editPhone.setText(phone);
            }
        }
        String cachePhone = Preferences.getInstance().getString("cachePhone");
        if (cachePhone!=null){
            editPhone.setText(cachePhone);
        }
        // Puts the cursor after the prefilled number and shows its clear button explicitly,
        // because the text watchers are only attached further down.
        editPhone.setSelection(editPhone.length());
        showPhoneClearView();

        // On a mode switch the login button is checked again against the newly checked id, then
        // the visible input sections are swapped.
        loginType.setOnCheckedChangeListener((group, checkedId) -> {
            setLoginBtnStatus();
            if (checkedId == R.id.loginWithPass) {
                loginForPwd();
            } else {
                loginForCode();
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });

        // One watcher is shared by all three inputs, so any edit refreshes the button state and
        // both clear buttons.
        SimpleTextWatcher loginButtonUpdater= new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setLoginBtnStatus();
            }
        };

        editPhone.addTextChangedListener(loginButtonUpdater);
        editPass.addTextChangedListener(loginButtonUpdater);
        editCode.addTextChangedListener(loginButtonUpdater);
        // Substitutes the three agreement links into the string resource and colors them.
        // LinkMovementMethod is needed for the link spans to respond to taps.
        CharSequence clickableHtml = UrlUtils.getClickableHtml(this, getString(R.string.str_g13,
                "https://oss.example/agreement/doctor_privacy_agreement.html",
                "https://oss.example/agreement/doctor_service_agreement.html",
                "https://oss.example/agreement/employment_agreement.html"
        ), R.color.main_color);
        protocolText.setText(clickableHtml);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts the one-tap flow each time the view is built; onNewIntent starts it again.
        quickLogin();
    }

    @Override
    protected void initData() {
    }

    /**
     * 记录一键登录的api的调用时间
     */
    private String quickLoginTime;

    /**
     * 一键登录：预取号成功后拉起授权页并获取运营商token
     */
    private void quickLogin() {
        //预取号开始前的时间
        quickLoginTime = TimeUtils.formatTime(new Date().getTime());
        // Takes the shared quick-login instance from the application. When it is null no one-tap
        // flow runs and only the manual forms are used.
        quickLogin = DApplication.getQuickLogin();
        if(quickLogin == null) return;
        // Number prefetch must succeed before the authorization page is configured and opened with
        // onePass. On prefetch failure only a log line is written.
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                Log.d(TAG, "onGetMobileNumberSuccess: 预期号成功");
                // Keeps the returned number on the application object, the same place where the
                // manual logins put the typed phone.
                DApplication.setPhone(mobileNumber);
                // The UI config callback receives the dialog height and width as its first two
                // params.
                UnifyUiConfig uiConfig = QuickLoginUiConfig.getUiConfig(DLoginActivity.this, (Object[] params) -> {
                    int dialogHeight = (int) params[0];
                    int dialogWidth = (int) params[1];
                });
                quickLogin.setUnifyUiConfig(uiConfig);
                quickLogin.onePass(new QuickLoginTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String accessToken, String accessCode) {
                        Log.d(TAG, "onGetTokenSuccess: 获取运营商token成功");
                        // Tokens are debounced in whole seconds against BTime. If one is accepted
                        // at 1000 s, one at 1002 s is dropped (difference 2, not above 2) and one
                        // at 1003 s is accepted.
                        long curTime = System.currentTimeMillis() / 1000;
                        if (curTime - BTime > 2) {
                            BTime = curTime;
                            getQuickLoginData(accessToken, accessCode);
                        }
                    }

                    @Override
                    public void onGetTokenError(String accessToken, String error) {
                        // Closing the authorization page on failure leaves the user on the manual
                        // forms.
                        quitQuickLogin();
                        Log.d(TAG, "onGetTokenError: 获取运营商token失败 msg: " + error);
                    }

                    @Override
                    public void onCancelGetToken() {
                        super.onCancelGetToken();
                        Log.d(TAG, "onCancelGetToken: 取消一键登录");
                    }
                });
            }

            @Override
            public void onGetMobileNumberError(String YDToken, String msg) {
                Log.d(TAG, "onGetMobileNumberError: 预取号失败 msg: " + msg);
            }
        });
    }

    /**
     * Set in quickLogin and checked for null by quitQuickLogin, which finish also calls.
     */
    private QuickLogin quickLogin;

    /**
     * Seconds timestamp of the last accepted token. It starts at zero, so the first token always
     * passes the debounce.
     */
    private long BTime;

    /**
     * Trades the carrier tokens for a User. Success marks the agreement as accepted without the
     * checkbox, then routes, closes the authorization page and writes both login records.
     */
    private void getQuickLoginData(String accessToken, String accessCode) {
        ApiService.quickLogin(accessToken, accessCode, "android", new ProgressDialogCallBack<User>(null) {
            @Override
            public void onSuccess(User user) {
                Preferences.getInstance().putBoolean(Entity.IS_AGREE_PROTOCOL, true);
                // loginIm starts routing before quitQuickLogin closes the authorization page.
                loginIm(user);
                quitQuickLogin();
                // The third-party record is sent only if User.getSelf is non-null at this point;
                // otherwise saveThirdPartyLogRecord returns without a request.
                saveThirdPartyLogRecord("success", accessToken, accessCode);
                AppLogRecordUtils.addLoginRecord("phoneNumberAuthorization");
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                quitQuickLogin();
                Utils.showErrorToast(e.getMessage());
            }
        });
    }

    /**
     * Sends the start time captured before the prefetch and the end time taken now, with both
     * tokens packed into one JSON string.
     */
    private void saveThirdPartyLogRecord(String status, String accessToken, String accessCode) {
        String operationEndTime = TimeUtils.formatTime(new Date().getTime());
        User self = User.getSelf();
        // With no stored user there is no id to attach, so nothing is sent.
        if (self == null) return;
        JsonObject callInterfaceResult = new JsonObject();
        callInterfaceResult.addProperty("token", accessToken);
        callInterfaceResult.addProperty("accessCode", accessCode);

        ApiService.saveThirdPartyLogRecord("oneClickLogin", "一键登录", self.getId(),
                "", quickLoginTime, callInterfaceResult.toString(),
                operationEndTime, status, new ProgressDialogCallBack<String>(null) {

                    @Override
                    public void onSuccess(String result) {

                    }
                });
    }

    /**
     * Kept so that authStatus can resume appLogin after the face-detection page reports success.
     */
    private User mUser;

    /**
     * 登录成功后处理：需要人脸识别时跳转识别页，否则直接进入 appLogin
     */
    private void loginIm(User user) {
        Log.d(TAG, "loginIm: ");
        mUser = user;
        // A saved flag can waive face detection by overwriting the user's need flag before the
        // check below.
        boolean isJumpFaceDetection = PreferencesFlutter.getInstance().getBoolean("jump_face", false);
        if (isJumpFaceDetection) {
            //免人脸
            user.setNeedFaceIdentify("0");
        }

        // One fixed phone number skips the face-detection branch entirely and goes straight to
        // appLogin.
        if (!"13800000000".equals(user.getPhone())) {
            // Face detection is needed only when both status and the need flag are "1". For
            // example, status "3" with need "1" goes directly to appLogin.
            boolean isJump = "1".equals(user.getStatus()) && "1".equals(user.getNeedFaceIdentify());
            if (isJump) {   // 需要人脸识别
                // Passes the executor and tenant ids as query parameters. This activity stays open
                // so it can receive AUTH_STATUS.
                String url = Api.FACE_DETECTION + "?" + "executorId" + "=" + user.getId() + "&" + "tenantId" + "=" + user.getTenantId();
                TaskWebActivity.startPage(this, url, null);
            } else {
                appLogin(user);
            }
        } else {
            appLogin(user);
        }
    }

    private void appLogin(User user) {
        DApplication instance = DApplication.getInstance();
        // Third-party SDKs are set up only on the first login while the application flag is false.
        // Setting the flag stops later logins from running the setup again.
        if (!instance.isInitSDk()) {
            Log.d(TAG, "init: 延迟初始化第三方sdk");
            instance.initWx();
            instance.initPush();
            instance.initAMap();
            new UmInitConfig().UMInit(getApplication());
            instance.setInitSDk(true);
            instance.initAnalytics();
        }
        instance.setLoginInto(true);
        // The user must be saved before addAgreementRecord, which reads User.getSelf.
        user.saveSelf();
        addAgreementRecord();
        // Status routing runs only from the callback given to NIMHelper.loginNIM, after the IM
        // login step.
        NIMHelper.loginNIM(() -> judgeStatus(user));
        DataHelper.saLogin(user);
        Log.d(TAG, "loginIm: ");
    }


    /**
     * 通知人脸识别监听
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "AUTH_STATUS")
    public void authStatus(String isAuthed) {
        // Only "1" resumes login, using the user held in mUser. Any other value leaves the screen
        // as it is.
        if ("1".equals(isAuthed)) {
            appLogin(mUser);
        }
    }

    /**
     * A new intent to the running instance restarts one-tap login with a fresh start time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        quickLogin();
    }

    /**
     * Closes and drops the shared progress dialog; any exception from dismiss is only printed.
     * Nulling the field makes the repeated calls from onPause, onDestroy and error callbacks do
     * nothing.
     */
    private void dismiss() {
        try {
            if (progress != null) {
                progress.dismiss();
                progress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both closing the one-tap page and choosing another login method close it; other actions are
     * ignored.
     */
    @Subscriber(tag = "quick_login")
    public void clickOtherLoginBtn(String action) {
        switch (action) {
            case "quick_close_page"://一键登录窗口关闭
            case "quick_other_login":// 点击了切换到其他登录方式
                quitQuickLogin();
                break;
        }
    }

    /**
     * Sixty-second resend cooldown that ticks each second. sendCode starts it only after the
     * server accepts a send, and onDestroy cancels it.
     */
    private final CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds left; for example, 59,400 ms shows 59.
            getCode.setText(String.format(
                    getString(R.string.remindSeconds), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the opacity, label and clickability that sendCode changed when the cooldown
            // began.
            getCode.setAlpha(1);
            getCode.setText(getString(R.string.reSend));
            getCode.setClickable(true);
        }
    };

    /**
     * Visibility follows the trimmed text, so input made only of spaces hides the clear button.
     */
    private void showPhoneClearView() {
        String text = editPhone.getText().toString().trim();
        if (text.length() > 0) {
            clearPhone.setVisibility(View.VISIBLE);
        } else {
            clearPhone.setVisibility(View.GONE);
        }
    }

    private void showCodeClearView() {
        String text = editCode.getText().toString().trim();
        if (text.length() > 0) {
            clearCode.setVisibility(View.VISIBLE);
        } else {
            clearCode.setVisibility(View.GONE);
        }
    }

    /**
     * Password mode hides both the code input and its get-code row.
     */
    private void loginForPwd() {
        loginWithPass.setTypeface(null, Typeface.BOLD);
        loginWithCode.setTypeface(null, Typeface.NORMAL);
        viewPass.setVisibility(View.VISIBLE);
        viewCode.setVisibility(View.GONE);
        viewCodeOperation.setVisibility(View.GONE);
    }

    private void loginForCode() {
        loginWithPass.setTypeface(null, Typeface.NORMAL);
        loginWithCode.setTypeface(null, Typeface.BOLD);
        viewPass.setVisibility(View.GONE);
        viewCode.setVisibility(View.VISIBLE);
        viewCodeOperation.setVisibility(View.VISIBLE);
    }

    /**
     * The button reads as ready only when the phone, the active mode's secret and the agreement
     * are all present. The inactive mode's field is ignored, so a typed code does not help in
     * password mode.
     */
    private void setLoginBtnStatus() {
        if (isLoginForPwd()) {
            String phone = editPhone.getText().toString().trim();
            String pass = editPass.getText().toString().trim();
            loginBtn.setSelected(
                    !TextUtils.isEmpty(phone) &&
                            !TextUtils.isEmpty(pass) && ivAgree.isSelected());
        } else {
            String phone = editPhone.getText().toString().trim();
            String code = editCode.getText().toString().trim();
            loginBtn.setSelected(!TextUtils.isEmpty(phone) &&
                    !TextUtils.isEmpty(code)&& ivAgree.isSelected());
        }
        showPhoneClearView();
        showCodeClearView();
    }

    private boolean isLoginForPwd() {
        return loginType.getCheckedRadioButtonId() == R.id.loginWithPass;
    }

    /**
     * Receives the md5 of the trimmed password from the click handler, not the raw text.
     */
    private void loginWithPwd(String phone, String pass) {
        // The clear button is hidden while the request runs and shown again on error.
        clearPhone.setVisibility(View.GONE);
        Log.d(TAG, "loginWithPass: " + phone + "  id:android");
        DApplication.setPhone(phone);
        // This callback has no dialog of its own. The dialog opened in onViewClick is closed by
        // dismiss on error, or by onPause once another screen opens.
        ApiService.loginWithPass(phone, pass, "android",new ProgressDialogCallBack<User>(null) {
            @Override
            public void onSuccess(User response) {
                loginIm(response);
                AppLogRecordUtils.addLoginRecord("password");
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.showErrorToast(e.getMessage());
                clearPhone.setVisibility(View.VISIBLE);
                dismiss();
            }
        });
    }

    /**
     * Caches the phone for the next prefill, then routes by status. "1" opens the main screen, "3"
     * checks associations, "2" and "4" open the authentication status screen, and any other value
     * shows an error toast with the raw status.
     */
    void judgeStatus(User user) {
        Preferences.getInstance().putString("cachePhone",user.getPhone());
        switch (user.getStatus()) {
            case "1":
                MainActivity.start(this);
                finish();
                break;
            case "3":
                try {
                    getMyAssocList(user);
                } catch (Exception e) {
                }
                break;
            case "2":
            case "4":
                AuthStatusActivity.start(this);
                finish();
                break;
            default:
                Utils.showErrorToast(getString(R.string.un_known_err) + " status :" + user.getStatus());
                break;
        }
    }

    /**
     * Status "3" reaches the main screen only when the response code is 0 and the body is exactly
     * "[]". Any other body, for example a list with one item, shows a notice dialog and stays
     * here.
     */
    private void getMyAssocList(User user) {
        ApiService2.Companion.getMyAssocList(user.getId(),
                new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                    @Override
                    public void onSuccess(String response) {
                        ResponseResult result = Utils.parseResponseResult(response);
                        if (result.getResponseCode() == 0 &&
                                result.getResponseBody() != null &&
                                "[]".equals(result.getResponseBody())) {
                            MainActivity.start(DLoginActivity.this,true);
                            finish();
                        } else {
                            DialogUtils.showLoginNoticeDialog(DLoginActivity.this);
                        }
                    }
                });
    }


    /**
     * Unlike password login, this callback brings its own progress from createProgress, in
     * addition to the dialog shown in onViewClick.
     */
    private void loginWithCode(String phone, String code) {
        clearPhone.setVisibility(View.GONE);
        clearCode.setVisibility(View.GONE);
        DApplication.setPhone(phone);
        ApiService.loginWithCode(phone, code, "android", new ProgressDialogCallBack<User>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(User response) {
                loginIm(response);
                AppLogRecordUtils.addLoginRecord("verificationCode");
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.showErrorToast(e.getMessage());
                clearPhone.setVisibility(View.VISIBLE);
                clearCode.setVisibility(View.VISIBLE);
                dismiss();
            }
        });
    }

    /**
     * The toast shows the server message in every case. Only code 0 disables the button, dims it
     * to 0.4 and starts the cooldown.
     */
    private void sendCode(String phone, String scene) {
        ApiService.sendCode(phone, scene, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String response) {
                ResponseResult result = Utils.parseResponseResult(response);
                Utils.showToast(result.getResponseMsg());
                if (result.getResponseCode() == 0) {
                    getCode.setClickable(false);
                    getCode.setAlpha(0.4f);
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

    private void findUserIsLogin(String phone) {
        ApiService.findUserIsLogin(phone, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String response) {
                ResponseResult result = Utils.parseResponseResult(response);
                // A non-zero code prompts the user to switch to password login and disables the
                // get-code button.
                if (result.getResponseCode() != 0) {
                    Utils.showToast("该手机号不支持短信验证码登录，请切换到密码登录");
                    getCode.setEnabled(false);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Login checks run in order: non-empty phone, valid mobile format, non-empty secret for the
     * current mode, then agreement. The first failure shows a toast, using the field's hint as the
     * message when a field is empty, and stops.
     */
    @OnClick({R.id.clearPhone, R.id.clearCode, R.id.login, R.id.eye, R.id.getCode, R.id.iv_agree_check})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.clearPhone:
                editPhone.setText(null);
                break;
            case R.id.clearCode:
                editCode.setText(null);
                break;
            case R.id.eye:
                eyeCheck.setSelected(!eyeCheck.isSelected());
                // The cursor position is saved because changing the transformation method resets
                // the selection.
                int pos = editPass.getSelectionStart();
                if (eyeCheck.isSelected()) {
                    editPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                editPass.setSelection(pos);
                break;
            case R.id.getCode:
                String phone = editPhone.getText().toString().trim();
                if (phone.length() == 0) {
                    Utils.showErrorToast(editPhone.getHint().toString());
                    return;
                }
                if (Utils.isMobilePhone(phone)) {
                    sendCode(phone, "验证码登录");
                } else {
                    Utils.showErrorToast(getString(R.string.inputLegalPhone));
                }
                break;
            case R.id.iv_agree_check:
                // Toggling the box saves the choice at once, so the stored flag follows the box
                // even if no login happens.
                ivAgree.setSelected(!ivAgree.isSelected());

                setLoginBtnStatus();

                Preferences.getInstance().putBoolean(Entity.IS_AGREE_PROTOCOL, ivAgree.isSelected());
                break;

            case R.id.login:
                phone = editPhone.getText().toString().trim();
                if (phone.length() == 0) {
                    Utils.showErrorToast(editPhone.getHint().toString());
                    return;
                }
                if (!Utils.isMobilePhone(phone)) {
                    Utils.showErrorToast(getString(R.string.inputLegalPhone));
                    return;
                }
                if (isLoginForPwd()) {
                    if (editPass.getText().toString().trim().length() == 0) {
                        Utils.showErrorToast(editPass.getHint().toString());
                        return;
                    }
                } else {
                    if (editCode.getText().toString().trim().length() == 0) {
                        Utils.showErrorToast(editCode.getHint().toString());
                        return;
                    }

                }
                // Without agreement the consent dialog appears. Confirming ticks the box and saves
                // the flag but does not submit, so the user taps login again.
                if (!ivAgree.isSelected()) {
                    showPrivateDialog(() -> {
                        ivAgree.setSelected(true);
                        setLoginBtnStatus();
                        Preferences.getInstance().putBoolean(Entity.IS_AGREE_PROTOCOL, ivAgree.isSelected());
                    });
                    return;
                }
                // The loading dialog is kept in progress so that dismiss can close it later.
                progress = Utils.showLoading(this, null, true);
                progress.show();
                if (isLoginForPwd()) {
                    // The password is trimmed and then hashed with md5 before it is sent.
                    loginWithPwd(phone, (Utils.md5(editPass.getText().toString().trim())));
                } else {
                    loginWithCode(phone, editCode.getText().toString().trim());
                }
                break;
        }
    }

    private Dialog progress;

    /**
     * Sends the three agreement names with fixed versions for the saved user; the response is only
     * logged.
     */
    private void addAgreementRecord() {
        ApiService.addAgreementRecord(
                User.getSelf(),
                "服务协议-V" + "1.2.0" + ",隐私政策-V" + "1.2.0" + ",灵活就业合作伙伴协议-V1.0.0",
                "1",
                new ProgressDialogCallBack<String>(null) {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "onSuccess: " + response);
                    }
                }
        );
    }

    /**
     * The consent dialog ignores back presses and taps outside it, so only cancel or confirm close
     * it. Confirm runs the callback after dismissing.
     */
    private void showPrivateDialog(Callback callback) {
        CharSequence clickableHtml = UrlUtils.getClickableHtml(this,
                getString(R.string.str_g14,
                        "https://oss.example/agreement/doctor_privacy_agreement.html",
                        "https://oss.example/agreement/doctor_service_agreement.html",
                        "https://oss.example/agreement/employment_agreement.html"
                ), R.color.main_color);

        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_notice_privacy_1);
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            dialog.dismiss();
            callback.call();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView view = dialog.findViewById(R.id.dialogContent);
        view.setText(clickableHtml);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Sets the dialog to 80% of the screen width; for example, a 1080 px screen gives an 864
        // px dialog.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p);
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching getCode after destruction.
        timer.cancel();
        dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在页面隐藏的时候要掉指该方法
        dismiss();
    }

    /**
     * Every finish, including the ones after successful routing, closes the one-tap page first.
     */
    @Override
    public void finish() {
        quitQuickLogin();
        super.finish();
    }

    /**
     * Does nothing when no quick-login instance was obtained.
     */
    private void quitQuickLogin(){
        if (quickLogin != null) {
            quickLogin.quitActivity();
        }
    }
}
