/*
 * Shows the signed-in user's profile page as a grouped list whose rows open editors for the
 * avatar, introduction, signature and certification details. init builds the avatar header view
 * first, because initGroupListView attaches that same view to the avatar row as its custom
 * accessory. Tapping the avatar row opens a picker, and onActivityResult passes the chosen picture
 * to a cropper. updateImage then compresses the cropped file, uploads it, and posts the returned
 * address as the new head icon. The CircleImageView field is read by onResume, which reloads the
 * saved avatar each time the page returns, and by the last upload callback, which shows the new
 * picture.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.dalritix.doctor_hepler.ui.authentication.AuthInfoActivity;
import com.dalritix.doctor_hepler.ui.authentication.AutographActivity;
import com.dalritix.doctor_hepler.ui.authentication.ProfileEditActivity;
import com.zhihu.matisse.Matisse;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 *  用户信息
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(R.id.groupListView)
    QMUIGroupListView mGroupListView;

    /**
     * Circular image inside the header view, filled from the saved user in onResume and from the
     * new address after a successful update.
     */
    private CircleImageView avatar;

    /**
     * Header row inflated by initAvatar and reused as the avatar item's accessory; it is null
     * until initAvatar runs.
     */
    private View view;

    /**
     * Request code for the image picker; crop results come back under the cropper's own request
     * code instead.
     */
    private static final int REQUEST_CODE = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run before initGroupListView, which adds the view created here to the avatar row.
        initAvatar();

        initTopBar();
        initGroupListView();
    }

    private void initAvatar(){
        // Inflated without a parent, since addAccessoryCustomView attaches it to the list item
        // later.
        view = LayoutInflater.from(this).inflate(R.layout.layout_user_info_head, null); // 布局
        avatar = view.findViewById(R.id.avatar); // 头像
        ImageView more = view.findViewById(R.id.more); // 箭头

        // Takes the chevron from the theme attribute so the header arrow matches the chevron
        // accessories on the other rows.
        more.setImageDrawable(QMUIResHelper.getAttrDrawable(this, R.attr.qmui_common_list_item_chevron));

    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("个人资料");
    }

    private void initGroupListView() {

        // This local shadows the avatar field: the field is the CircleImageView, and this is the
        // list row that holds it.
        QMUICommonListItemView avatar = mGroupListView.createItemView(getString(R.string.avatar));
        avatar.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM);
        avatar.addAccessoryCustomView(view);

        QMUICommonListItemView profile = mGroupListView.createItemView(getString(R.string.personalIntroduce));
        profile.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView sign = mGroupListView.createItemView(getString(R.string.mySign));
        sign.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUICommonListItemView authInfo = mGroupListView.createItemView(getString(R.string.auth_info));
        authInfo.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        QMUIGroupListView.newSection(this)
                .setUseTitleViewForSectionSpace(false)
                .addItemView(avatar, v -> {
                    // Gives the saved user an empty medical-info object when it has none, because
                    // updateImage later reads the medical id through getUserMedicalInfo().
                    User me = User.getSelf();
                    if (me != null && me.getUserMedicalInfo() == null) {
                        me.setUserMedicalInfo(new UserMedicalInfo());
                        me.saveSelf();
                    }
                    selectPic();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .addItemView(profile, v -> {
                    User me = User.getSelf();
                    if (me != null) {
                        UserMedicalInfo userMedicalInfo = me.getUserMedicalInfo();
                        // Falls back to a blank UserMedicalInfo so the editor always gets an
                        // object; nothing opens when no user is saved.
                        ProfileEditActivity.start(
                                this,
                                true,
                                userMedicalInfo == null ? new UserMedicalInfo(): userMedicalInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .addItemView(sign, v -> {
                    User me = User.getSelf();
                    if (me != null) {
                        UserMedicalInfo userMedicalInfo = me.getUserMedicalInfo();
                        // Uses the same fallback as the profile row, but opens the signature
                        // screen.
                        AutographActivity.start(
                                this,
                                true,
                                userMedicalInfo == null ? new UserMedicalInfo() : userMedicalInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .addItemView(authInfo, v -> {
                    AuthInfoActivity.start(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .addTo(mGroupListView);
    }

    private void selectPic() {
        // The picked result comes back to onActivityResult under REQUEST_CODE.
        IntentHelper.fromImage(this, 1, REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the header shows the currently saved
        // avatar.
        ImageLoader.loadSelfAvatar(avatar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the cropper both report success with RESULT_OK, so the request code
        // decides which step has just finished.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                List<Uri> uris = Matisse.obtainResult(data);
                // A cancelled or empty pick ends the flow; only the first Uri is cropped, so a
                // three-item result still crops only uris.get(0).
                if (uris == null || uris.isEmpty()) {
                    return;
                }

                // 裁剪图片
                CropImage.activity(uris.get(0)).start(this, CropImageActivity.class);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // 图片截切完成
                CropImage.ActivityResult re = CropImage.getActivityResult(data);
                if (re == null) return;
                // The cropper's output Uri is turned into a file path, which the compressor reads.
                updateImage(re.getUri().getPath());
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // The error toast shows only when the cropper supplied a result object; other non-OK
            // results, such as backing out, stay silent.
            if (CropImage.getActivityResult(data) != null) {
                Utils.showToast("头像裁剪失败，请重新选择其他图片");
            }
        }
    }

    private void updateImage(String path) {
        // Nothing is uploaded when no user is saved; the user read here is the same object the
        // nested callbacks later update and save.
        User mUser = User.getSelf();
        if (mUser == null) {
            return;
        }
        IntentHelper.compress(this, path, new OnCompressListener(){
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Each network step gets its own progress dialog from Utils.createProgress.
                ApiService.uploadFile(file, new ProgressDialogCallBack<String>(Utils.createProgress(UserInfoActivity.this)) {
                    @Override
                    public void onSuccess(String response) {
                        // The compressed copy is deleted as soon as the upload answers, before the
                        // response is parsed.
                        if (file.exists()) {
                            file.delete();
                        }

                        ResponseResult result = JSON.parseObject(response, ResponseResult.class);
                        if (result == null) return;

                        // A response code of 0 marks success; the body then holds the uploaded
                        // image's address, which is sent as the new head icon.
                        if (result.getResponseCode() == 0) {
                            String id = mUser.getUserMedicalInfo().getUserMedicalId();
                            // Uses the medical id when it is present and falls back to the plain
                            // user id when it is null or empty.
                            if (TextUtils.isEmpty(id)) id = mUser.getId();
                            ApiService.updateHeadIcon(
                                    id, result.getResponseBody(),
                                    new ProgressDialogCallBack<String>(Utils.createProgress(UserInfoActivity.this)) {
                                        @Override
                                        public void onSuccess(String updateResponse) {
                                            // 使用上传结果中的头像地址
                                            ResponseResult updateResult = JSON.parseObject(updateResponse, ResponseResult.class);
                                            if (updateResult == null) return;

                                            // The local user is changed and saved only after the
                                            // server accepts the update, so a failed update keeps
                                            // the old avatar.
                                            if (updateResult.getResponseCode() == 0) {
                                                Utils.showToast("头像更换成功");
                                                String head = result.getResponseBody();
                                                mUser.setHeadIcon(head);
                                                mUser.saveSelf();
                                                ImageLoader.into(avatar, head);
                                            }
                                        }

                                        @Override
                                        public void onError(ApiException e) {
                                            super.onError(e);
                                            Utils.showToast("修改头像失败[" + e.getMessage() + "]");
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Utils.showToast("上传头像失败[" + e.getMessage() + "]");
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Compression, upload and icon update failures each use their own toast prefix, so
                // the message shows which step failed.
                Utils.showToast("压缩头像失败[" + e.getMessage() + "]");
            }
        });
    }

    private ImageView getAccessoryImageView() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(getAccessoryLayoutParams());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        return imageView;
    }

    private ViewGroup.LayoutParams getAccessoryLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.exit)
    public void exitClick(View view) {
    }

    private void exit() {
        Entity.loginOut(this);
    }
}
