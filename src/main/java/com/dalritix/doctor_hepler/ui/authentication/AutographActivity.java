/*
 * Captures a handwritten signature on a SignaturePad and sends it to the server, either to finish
 * a first qualification submission or, in modify mode, to replace an existing signature. The
 * extras set by start choose the mode and supply the UserMedicalInfo, and initView loads any saved
 * signature into the pad. Both submit buttons check the consent checkbox, the signArea hint and
 * the change flag, then write the pad to a temporary PNG, upload it and store the response body as
 * signFile. A submission then goes through submitUserExamine and firstAuthCheck; a modification
 * calls modifySignFile and finishes.
 */
package com.dalritix.doctor_hepler.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dalritix.doctor_hepler.DApplication;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.BitmapHelper;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.MedicalNoticeConfig;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;
import com.dalritix.doctor_hepler.ui.activity.NotifWebActivity;
import com.dalritix.doctor_hepler.ui.widget.SignaturePad;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

public class AutographActivity extends BaseToolbarActivity {
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.signaturePad)
    SignaturePad signaturePad;
    @BindView(R.id.effect)
    ImageView effect;
    @BindView(com.yikangzs.ykyunyi.R.id.next)
    QMUIRoundButton nextBtn;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.signArea)
    View signArea;
    @BindView(R.id.viewAuth)
    View viewAuth;
    @BindView(R.id.viewModify)
    View viewModify;

    /**
     * Comes in through start and is updated along the way: nextClick may fill in its id, and both
     * upload paths set the new signFile before the info is sent and saved with the user.
     */
    private UserMedicalInfo userMedicalInfo;
    private static final String EXTRAS_AUTH_FAIL = "auth_fail";
    private static final String EXTRAS_USER_MEDICAL_INFO = "UserMedicalInfo";
    private static final String EXTRAS_MODIFY = "modify";

    /**
     * Set only in onStartSigning, so it stays false for a signature that was only loaded from the
     * server, and both submit checks require it. Clearing the pad does not reset it.
     */
    private boolean change;
    /**
     * Read from the intent in initView. When true, the next button is hidden and viewModify is
     * shown, and its modify button runs changeSignFile instead.
     */
    private boolean modify;
    private PopupWindow popupWindow;


    @Override
    protected boolean canDragBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autograph;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        hideEmptyView();

        modify = getIntent().getBooleanExtra(EXTRAS_MODIFY, false);

        initTopBar();
        initListener();
        initSignView();

        if (modify) {
            nextBtn.setVisibility(View.GONE);
            viewModify.setVisibility(View.VISIBLE);
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_view, null);
        Utils.setBolder(contentView.findViewById(R.id.text));
        // 创建一个 PopupWindow 对象
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup leaves key input with the activity. Outside-touch dismissal plus a
        // background drawable (transparent colour 0) lets a tap elsewhere close the popup.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initTopBar() {
        setTitle("手写签名");
        User user = User.getSelf();
    }

    private void initListener() {
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // The first stroke hides the signArea hint; the submit checks treat a hidden hint
                // as meaning something is on the pad.
                signArea.setVisibility(View.GONE);
                change = true;
            }

            @Override
            public void onSigned() {
                // After each finished stroke, the pad view is drawn into a new bitmap and shown in
                // effect, so the preview keeps up with the pad.
                Bitmap bitmap = QMUIDrawableHelper.createBitmapFromView(signaturePad);
                effect.setImageBitmap(bitmap);

            }

            @Override
            public void onClear() {
            }
        });
    }

    private void initSignView() {
        userMedicalInfo = (UserMedicalInfo) getIntent().getSerializableExtra(EXTRAS_USER_MEDICAL_INFO);
        // With no extra or an empty signFile, the pad starts blank and the signArea hint stays
        // visible.
        if (userMedicalInfo != null) {
            String signFile = userMedicalInfo.getSignFile();
            if (!TextUtils.isEmpty(signFile)) {
                // The request uses the application context, so it follows the application's
                // lifecycle, not this activity's. When the bitmap arrives it is drawn into the
                // pad, the hint is hidden and the pad is disabled, so the user must clear it
                // before drawing again.
                Glide.with(DApplication.getContext()).asBitmap().load(signFile).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        try {
                            signaturePad.setSignatureBitmap(resource);
                            signArea.setVisibility(View.GONE);
                            signaturePad.setEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * userMedicalInfo travels as a Serializable extra read in initSignView; modify is read in
     * initView.
     */
    public static void start(Context context, boolean modify, UserMedicalInfo userMedicalInfo) {
        Intent intent = new Intent();
        intent.setClass(context, AutographActivity.class);
        intent.putExtra(EXTRAS_USER_MEDICAL_INFO, userMedicalInfo);
        intent.putExtra(EXTRAS_MODIFY, modify);
        context.startActivity(intent);
    }


    @OnClick(R.id.tv)
    public void viewClick(View view) {
        // Tapping the tv label flips the consent checkbox.
        checkbox.setChecked(!checkbox.isChecked());
    }

    @OnClick(com.yikangzs.ykyunyi.R.id.next)
    public void nextClick(View view) {
        // Three checks run in order, and the first to fail shows a toast: consent given, hint
        // hidden, change set. Example: a loaded signature hides the hint but leaves change false,
        // so the third toast asks for a rewrite.
        if (!checkbox.isChecked()) {
            Utils.showToast("请阅读并同意协议");
            return;
        }
        if (signArea.getVisibility() == View.VISIBLE) {
            Utils.showToast("请在签名区域手写签名");
            return;
        }
        if (!change) {
            Utils.showToast("请重写签名后再次提交!");
            return;
        }

        // An empty userMedicalId is filled with the logged-in user's id before submitData sends
        // it.
        if (TextUtils.isEmpty(userMedicalInfo.getUserMedicalId())) {
            String userId = User.getSelf().getId();
            userMedicalInfo.setUserMedicalId(userId);
        }
        Bitmap bitmap = signaturePad.getSignatureBitmap();

        // A random UUID name keeps repeated submissions from colliding in the external cache
        // directory. If writing the bitmap fails, nothing is uploaded and no message is shown.
        final String file = getExternalCacheDir().getAbsolutePath() + File.separator + UUID.randomUUID() + ".png";

        boolean b = BitmapHelper.bitmap2SdCard(bitmap, file);
        if (b) {

            final File pictureFile = new File(file);
            ApiService.uploadFile(pictureFile, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                @Override
                public void onError(ApiException e) {
                    // The temporary PNG is deleted on failure as well as on success.
                    super.onError(e);
                    if (pictureFile.exists()) {
                        pictureFile.delete();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    if (pictureFile.exists()) {
                        pictureFile.delete();
                    }

                    // A null parse result ends the flow silently. Code 0 counts as success, and
                    // its body becomes signFile before submitData sends it. Any other code shows
                    // an upload-failure toast.
                    ResponseResult responseResult = JSON.parseObject(response, ResponseResult.class);
                    if (responseResult == null) {
                        return;
                    }

                    if (responseResult.getResponseCode() == 0) {
                        if (userMedicalInfo != null) {
                            userMedicalInfo.setSignFile(responseResult.getResponseBody());
                        }
                        submitData();
                    } else {
                        Utils.showToast("上传签名图片失败");
                    }
                }
            });
        }
    }

    private void submitData() {
        // Posts userMedicalId and the uploaded signFile. On code 0 the saved user gets status "4"
        // and this userMedicalInfo, which AuthStatusActivity later reads; other codes show the
        // server's message.
        ApiService.submitUserExamine(userMedicalInfo.getUserMedicalId(), userMedicalInfo.getSignFile(), new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String response) {
                ResponseResult response1 = Utils.parseResponseResult(response);
                if (response1.getResponseCode() == 0) {
                    User user = User.getSelf();
                    if (user != null) {
                        user.setStatus("4");
                        user.setUserMedicalInfo(userMedicalInfo);
                        user.saveSelf();
                        firstAuthCheck(user.getId());
                    }
                } else {
                    Utils.showToast(response1.getResponseMsg());
                }
            }
        });

    }


    private void firstAuthCheck(String userId) {
        ApiService.firstAuthCheck(userId, new ProgressDialogCallBack<String>(null) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when responseBody is missing or not boolean-like,
                    // which leads to AuthStatusActivity. True opens the BANK_CARD page with
                    // "&auth=1" appended and closeBox "0". A malformed response only prints a
                    // stack trace and leaves the user here.
                    boolean responseBody = jsonObject.optBoolean("responseBody");

                    if (responseBody) {
                        String url = ApiService.formatExecutorUrl(Api.BANK_CARD) + "&auth=1";
                        MedicalNoticeConfig medicalNoticeConfig = new MedicalNoticeConfig();
                        medicalNoticeConfig.setCloseBox("0");
                        NotifWebActivity.start(AutographActivity.this, medicalNoticeConfig, url, null);
                    } else {
                        AuthStatusActivity.start(AutographActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.clearSignature)
    public void clearSignatureClick(View view) {
        DialogShowModel dialogShowModel = new DialogShowModel();
        dialogShowModel.content = "确定要重写签名吗?";
        dialogShowModel.confirm = "确定";
        dialogShowModel.cancel = "取消";
        // Confirming resets the pad, removes the preview image (resource 0), shows the hint and
        // re-enables input that a loaded signature had disabled. change is left as it was, but the
        // visible hint blocks submission until something is drawn again.
        dialogShowModel.confirmFunction = () -> {
            signaturePad.clear();
            effect.setImageResource(0);
            signArea.setVisibility(View.VISIBLE);
            signaturePad.setEnabled(true);
        };
        DialogUtils.showNoticeNewDialog(this, dialogShowModel);

    }

    @OnClick(R.id.authorization)
    public void authorizationClick(View view) {
        // Opens the consent agreement; whether the page was viewed does not affect the checkbox.
        AgentWebActivity.start(this, "https://docs.example/base/authorization.html", "用户知情同意书");
    }

    @OnClick(R.id.modify)
    public void modifyClick(View view) {
        // Runs the same three checks as nextClick in the same order; only the wording of the last
        // toast differs.
        if (!checkbox.isChecked()) {
            Utils.showToast("请阅读并同意协议");
            return;
        }
        if (signArea.getVisibility() == View.VISIBLE) {
            Utils.showToast("请在签名区域手写签名");
            return;
        }
        if (!change) {
            Utils.showToast("请重新签名后再次提交！");
            return;
        }

        changeSignFile();

    }

    private void changeSignFile() {
        // Uses the same save-and-upload sequence as nextClick, but the id comes from
        // userMedicalInfo as it is, with no fallback to the user id.
        Bitmap bitmap = signaturePad.getSignatureBitmap();

        final String file = getExternalCacheDir().getAbsolutePath() + File.separator + UUID.randomUUID() + ".png";

        boolean b = BitmapHelper.bitmap2SdCard(bitmap, file);
        if (b) {
            final File pictureFile = new File(file);
            ApiService.uploadFile(pictureFile, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    if (pictureFile.exists()) {
                        pictureFile.delete();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    if (pictureFile.exists()) {
                        pictureFile.delete();
                    }

                    ResponseResult responseResult = JSON.parseObject(response, ResponseResult.class);
                    if (responseResult == null) {
                        return;
                    }

                    if (responseResult.getResponseCode() == 0) {
                        // When userMedicalInfo is null, a successful upload is dropped and no
                        // modify request is made.
                        if (userMedicalInfo != null) {
                            userMedicalInfo.setSignFile(responseResult.getResponseBody());
                            // The uploaded reference goes straight to modifySignFile. On code 0
                            // the saved user gets the updated info and the activity closes. The
                            // inner responseResult shadows the outer one and holds the modify
                            // response.
                            ApiService.modifySignFile(userMedicalInfo.getUserMedicalId(), responseResult.getResponseBody(), new ProgressDialogCallBack<String>(Utils.createProgress(AutographActivity.this)) {
                                @Override
                                public void onSuccess(String response) {
                                    ResponseResult responseResult = JSON.parseObject(response, ResponseResult.class);
                                    if (responseResult == null) {
                                        return;
                                    }

                                    if (responseResult.getResponseCode() == 0) {
                                        User user = User.getSelf();
                                        user.setUserMedicalInfo(userMedicalInfo);
                                        user.saveSelf();
                                        finish();
                                    } else {
                                        Utils.showToast(responseResult.getResponseMsg());
                                    }
                                }
                            });

                        }
                    } else {
                        Utils.showToast("上传签名图片失败");
                    }
                }
            });
        }
    }
}
