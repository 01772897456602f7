/*
 * Lets the signed-in user pick, crop and upload a new avatar. The top bar's right button opens an
 * image picker, and the first chosen image goes to a crop screen. A successful crop result
 * displays the cropped file and stores its path as the top bar's tag. Confirm compresses that file
 * and uploads it. On a zero response code it sends the returned body to updateHeadIcon, and if
 * that call also returns zero, it saves the body as the local user's head icon. mUser, loaded when
 * the view is set up, and the top bar tag carry state between these steps.
 */
package com.dalritix.doctor_hepler.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.zhihu.matisse.Matisse;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class ModifyAvatarFragment extends BaseFragment {
    /**
     * Tells the picker's result apart from the crop result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1001;
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.avatar)
    ImageView avatar;

    /**
     * Set only by showAvatar(null); when no user is stored it stays null and confirm does nothing.
     */
    private User mUser;
    @Override
    protected void initial(View root) {
        initTopBar();
        showAvatar(null);
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle(getString(com.dalritix.doctor_hepler.R.string.modify_avatar));
        mTopBar.addRightTextButton(getString(com.dalritix.doctor_hepler.R.string.modify_avatar), QMUIViewHelper.generateViewId())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the image picker under REQUEST_CODE, which onActivityResult
                        // matches to begin cropping.
                        IntentHelper.fromImage(mActivity, 1, REQUEST_CODE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * A null argument reloads mUser and shows its stored head icon; any other value is loaded as
     * given and leaves mUser unchanged.
     */
    private void showAvatar(String url){
        if (url==null){
            mUser = User.getSelf();
            if(mUser!=null) {
                ImageLoader.load(avatar, mUser.getHeadIcon());
            }
        }else{
            ImageLoader.load(avatar,url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                List<Uri> uris = Matisse.obtainResult(data);
                // An empty or missing selection ends here without starting the crop.
                if (uris == null || uris.isEmpty()) {
                    return;
                }
                CropImage.activity(uris.get(0)).start(mActivity);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (result != null) {
                    // The cropped image's local file path, used both to preview it and as the
                    // later upload source.
                    String path = result.getUri().getPath();
                    showAvatar(path);
                    // Confirm reads this tag; a null tag means no crop has succeeded yet, so there
                    // is nothing to upload.
                    mTopBar.setTag(path);
                }
            }
        }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Cancelled picks fall through silently; only a readable crop error result produces
            // the toast.
            CropImage.ActivityResult error = CropImage.getActivityResult(data);
            if (error != null) {
                Utils.showToast("头像裁剪失败，请重新选择其他图片");
            }

        }
    }

    @OnClick(R.id.confirm)
    public void confirmClick(View v) {
        // Medical info is required because the id sent with the update is read from it.
        if (mUser == null || mUser.getUserMedicalInfo() == null) {
            return;
        }

        Object tag = mTopBar.getTag();
        if (tag == null) {
            Utils.showToast("头像没做任何改动");
            return;
        }

        final String path = tag.toString();

        // Upload starts only from the compressor's success callback; a compression failure stops
        // the flow with a toast.
        IntentHelper.compress(mActivity, path, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                ApiService.uploadFile(file, new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                    @Override
                    public void onSuccess(String response) {
                        // The compressed file is deleted once the upload succeeds, whatever
                        // response code the server returns.
                        if (file.exists()) file.delete();
                        ResponseResult result = JSON.parseObject(response, ResponseResult.class);
                        // A response that parses to null ends the flow without a message.
                        if (result == null) return;
                        if (result.getResponseCode() == 0) {
                            String id = mUser.getUserMedicalInfo().getUserMedicalId();
                            // The medical id is used when non-empty; for example, an empty medical
                            // id falls back to the user's own id.
                            ApiService.updateHeadIcon(
                                    TextUtils.isEmpty(id) ? mUser.getId() : id,
                                    result.getResponseBody(),
                                    new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                                        @Override
                                        public void onSuccess(String updateResponse) {
                                            // the head icon is taken from the upload response
                                            ResponseResult updateResult = JSON.parseObject(updateResponse, ResponseResult.class);
                                            if (updateResult == null) return;
                                            // Only a zero code updates the cached user and
                                            // persists it, so a later showAvatar(null) shows the
                                            // new icon.
                                            if (updateResult.getResponseCode() == 0) {
                                                Utils.showToast("头像更换成功");
                                                mUser.setHeadIcon(result.getResponseBody());
                                                mUser.saveSelf();
                                            }
                                        }

                                        @Override
                                        public void onError(ApiException e) {
                                            super.onError(e);
                                            // The toast includes the exception message after the
                                            // callback's own error handling runs.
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
                Utils.showToast("压缩头像失败[" + e.getMessage() + "]");
            }
        });
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_modify_avatar;
    }
}
