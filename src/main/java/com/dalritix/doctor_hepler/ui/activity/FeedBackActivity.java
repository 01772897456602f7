/*
 * Lets the user write feedback text and attach up to five images, then submits both. Each image
 * goes through picking, cropping, compressing and uploading, and only the returned URL is kept.
 * mImageViewList is shared by the grid, the preview and the submit step. It holds those URLs plus
 * an "add" sentinel that stays last until five images fill the list. Submitting joins the URLs and
 * sends them with the text for the current user.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.IVAdapter;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhihu.matisse.Matisse;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import top.zibin.luban.OnCompressListener;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseToolbarActivity {

    private static final String TAG = "feedback";

    /**
     * Opens the feedback screen with no extras; the screen starts with an empty grid holding only
     * the add button.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.edit) EditText editText;
    @BindView(com.dalritix.doctor_hepler.R.id.image_count) TextView imageCount;
    @BindView(com.dalritix.doctor_hepler.R.id.limitSkill) TextView limitSkill;

    @BindView(com.dalritix.doctor_hepler.R.id.gridView) GridView mGridView;

    /**
     * Uploaded image URLs followed by the "add" sentinel. Every mutation keeps "add" last, so grid
     * positions of images equal their positions in the list without the sentinel.
     */
    private List<String> mImageViewList = new ArrayList<>();
    /**
     * Serves both as the grid column count and as the image limit, so all five images fit in one
     * row.
     */
    private int mImageViewCount = 5;
    private IVAdapter mImageViewAdapter;

    @Override
    protected void initView() {
        hideEmptyView();
        setTitle("意见反馈");
        mImageViewAdapter = new IVAdapter();
        // 设置添加按钮
        mImageViewAdapter.setAddImageRes(com.dalritix.doctor_hepler.R.drawable.add_image);
        // Removal callback: the adapter passes the index to remove, then the add button is
        // restored if needed, the grid refreshed and the counter updated.
        mImageViewAdapter.setListener(args -> {
            // 移除指定下标的对象
            int index = (int) args[0];
            mImageViewList.remove(index);
            isShowAddView();
            // 刷新数据
            mImageViewAdapter.setData(mImageViewList);
            setImageCount();
        });
        // 添加图片按钮点击事件
        mGridView.setNumColumns(mImageViewCount);
        mGridView.setHorizontalSpacing(AutoSizeUtils.dp2px(this, 5));
        mGridView.setAdapter(mImageViewAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // The sentinel opens the picker; any other cell previews images. The preview list
            // drops "add", and since "add" is last, the clicked position still points at the same
            // image.
            if ("add".equals(mImageViewAdapter.getItem(position))){
                showSelectedDialog();
            } else {
                ArrayList<String> arrayList = new ArrayList<>(mImageViewList);
                Iterator<String> iterator = arrayList.iterator();
                while (iterator.hasNext()) {
                    if ("add".equals(iterator.next())) {
                        iterator.remove();
                    }
                }
                ImageViewActivity.start(this,arrayList,position);
            }
            // The analytics call runs after either branch, so every grid tap is tracked.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        // Seeds the list with the sentinel so the grid initially shows just the add button.
        mImageViewList.add("add");
        mImageViewAdapter.setData(mImageViewList);

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so "  hi " shows "2/200"; nothing here stops input past
                // 200.
                String text = s.toString().trim();
                String count = text.length() + "/200";
                limitSkill.setText(count);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.feed_back;
    }

    @Override
    protected void initData() {
    }


    private void showSelectedDialog() {
        // Asks for a single image; the result returns to onActivityResult under REQUEST_CODE.
        IntentHelper.fromImage(this, 1, REQUEST_CODE);
    }

    /**
     * 图片数量未满且末尾没有添加按钮时，补上添加按钮
     */
    private void isShowAddView() {
        // Example: after removing one of five images the list is four URLs with no "add"; size 4 <
        // 5 and the last entry is a URL, so "add" is appended again.
        int foodNum = mImageViewList.size();
        if (foodNum < mImageViewCount) {
            if (!"add".equals(mImageViewList.get(foodNum - 1))) {
                mImageViewList.add("add");
            }
        }
    }

    /**
     * Separates the picker result from the crop result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick starts cropping; a successful crop is compressed and uploaded, so an
        // image joins the list only after both steps.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_CODE){
                List<Uri> uris = Matisse.obtainResult(data);
                if (uris == null || uris.isEmpty())
                    return;

                // Only the first URI is used, matching the single-image request.
                Uri uri = uris.get(0);
                //可进行裁剪操作
                CropImage.activity(uri).start(this);

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
                // 裁剪回调
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (result == null) return;
                String filepath = result.getUri().getPath();
                dispose(filepath);

            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
            // 裁剪 异常
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                Utils.showToast("头像裁剪失败，请重新选择其他图片");
            }
        }
    }

    /**
     * 压缩图片
     */
    private void dispose(String filepath) {
        // On a failed compression nothing is added and a message is shown.
        IntentHelper.compress(this, filepath, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The compressed file is passed to updateImage; the log text reads as uploaded,
                // but the upload has not yet happened.
                Log.d(TAG, "上传成功 path: " + file.getAbsolutePath());
                updateImage(file);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "compress failed", e);
                Utils.showToast("图片压缩失败，请重新选择其他图片");
            }
        });
    }

    /**
     * 上传图片
     */
    private void updateImage(File file) {
        ProgressDialogCallBack<String> callBack = new ProgressDialogCallBack<String>(Utils.createProgress(this)) {

            @Override
            public void onSuccess(String s) {
                ResponseResult r = JSON.parseObject(s, ResponseResult.class);
                if (r == null) {
                    return;
                }
                // A response code of 0 means success and the body is taken as the image URL; a
                // null parse result is ignored silently.
                if (r.getResponseCode() == 0) {
                    String url = r.getResponseBody();
                    int size = mImageViewList.size();

                    int index = size - 1;
                    // Full case: [u1,u2,u3,u4,add] has size 5 with "add" last, so the sentinel is
                    // replaced and the list becomes five URLs. Otherwise, for example [u1,add],
                    // the URL goes in at index 1, giving [u1,url,add].
                    if (size == mImageViewCount && "add".equals(mImageViewList.get(index))){
                        // 数量已满，末尾的添加按钮被替换为图片
                        mImageViewList.set(index, url);
                    } else {
                        // "add"  将被向后顺延一位
                        mImageViewList.add(index, url);
                    }
                    setImageCount();
                    mImageViewAdapter.setData(mImageViewList);

                } else {
                    Utils.showToast("上传工作证件/工牌图片失败");
                }
            }
        };
        ApiService.uploadFile(file, callBack);
    }

    /**
     * Counts non-sentinel entries, so [u1,u2,add] shows "(2/5)"; the literal 5 has the same value
     * as mImageViewCount.
     */
    private void setImageCount() {
        int size = 0;
        for (String path : mImageViewList){
            if (!path.equals("add")){
                size++;
            }
        }
        String count = "(" + size + "/" + "5" + ")";
        imageCount.setText(count);
    }

    // 提交
    @OnClick(com.dalritix.doctor_hepler.R.id.button)
    public void commit (View view) {
        String text = editText.getText().toString().trim();
        Log.d(TAG, "commit: " + text);

        // Without a current user nothing is sent and no message is shown.
        User self = User.getSelf();
        if (self != null) {
            StringBuilder builder = new StringBuilder();
            for (String temp: mImageViewList) {
                if (!"add".equals(temp)) {
                    // Each URL gets a trailing "|", so two images give "a|b|" and no images give
                    // an empty string.
                    builder.append(temp).append("|");
                }
            }
            String url = builder.toString();
            ApiService.feedback(self.getId(), "1", text, url, new ProgressDialogCallBack<String>(null) {
                @Override
                public void onSuccess(String s) {
                    // On success the input is cleared and the screen closed before the toast,
                    // which still uses this activity as its context.
                    editText.setText("");
                    FeedBackActivity.this.finish();
                    Toast.makeText(FeedBackActivity.this,"提交成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
