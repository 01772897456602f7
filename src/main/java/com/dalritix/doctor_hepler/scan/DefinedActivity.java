/*
 * Scans codes with the HMS Scan Kit in two ways: live camera scanning through a RemoteView placed
 * in the rim layout, or decoding one picture picked from the album. Either path ends the same way,
 * putting the first HmsScan into the result Intent under SCAN_RESULT with RESULT_OK and finishing.
 * onCreate builds the RemoteView and wires its light and result callbacks. Every later lifecycle
 * callback forwards to the RemoteView, so onCreate must run first.
 */
package com.dalritix.doctor_hepler.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.zhihu.matisse.Matisse;

import java.io.IOException;
import java.util.List;

public class DefinedActivity extends BaseToolbarActivity {


    // 识别区域边长,单位：dp
    final int SCAN_FRAME_SIZE = 240;
    // 保存扫码结果，Intent data
    public static final String SCAN_RESULT = "scanResult";
    // 请求码，相册选图
    public static final int REQUEST_CODE_PHOTO = 0X1113;
    private static final String TAG = "DefinedActivity";

    /**
     * Screen size in pixels, read in onCreate only to centre the scan box.
     */
    int mScreenWidth;
    int mScreenHeight;
    // 声明自定义view对象
    private RemoteView remoteView;
    // 声明自定义view所在的FrameLayout布局对象
    private FrameLayout frameLayout;

    // 声明闪光能控件对象
    private ImageView flushBtn;
    // 灯光开关图标
    private int[] img = {R.mipmap.flashlight_on, R.mipmap.flashlight_off};

    @Override
    protected void initView() {
        hideEmptyView();
        setTitle("扫一扫");
        // Opens the album picker with REQUEST_CODE_PHOTO so onActivityResult can tell its answer
        // apart, then reports the click to the analytics helper.
        TextView albumButton = addRightTextButton("相册", view -> {
            IntentHelper.fromImage(DefinedActivity.this, 1, REQUEST_CODE_PHOTO);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        albumButton.setTextColor(getResources().getColor(R.color.main_color));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_defined;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 动态获取屏幕宽高
        frameLayout = findViewById(R.id.rim);
        // frameLayout and flushBtn are looked up after super.onCreate, so the layout must be set
        // by then; otherwise they stay null and later calls on them fail.
        float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // 调用RemoteView定制开发
        Rect rect = new Rect();
        // The box side is SCAN_FRAME_SIZE dp converted to pixels, cast to int and then halved with
        // integer division, and the box is centred on the screen. With density 3 on a 1080x1920
        // screen the side is 720 px, giving left 180, right 900, top 600 and bottom 1320.
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        flushBtn = findViewById(R.id.flush_btn);
        // 设置灯光亮暗的监听器。
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // The flash button is shown only while the callback reports visible as true, and
                // is removed from the layout otherwise.
                flushBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
                Log.d(TAG, "onVisibleChanged: visible " + visible);
            }
        });
        // 设置扫码的监听器。
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Only the first result is used, and only when it has non-empty text; otherwise
                // the callback does nothing and the screen stays open.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    // 在此处理扫码结果
                    Intent intent = new Intent();
                    intent.putExtra(SCAN_RESULT, result[0]);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // 加载自定义view的生命周期回调。
        remoteView.onCreate(savedInstanceState);
        //指定RemoteView页面的位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(remoteView, params);
        //设置点击返回按钮处理逻辑
        setBackOperation();
        //设置闪光灯点击处理逻辑
        setFlashOperation();
    }


    /**
     * 闪光灯操作
     */
    private void setFlashOperation() {
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 开关闪光灯。
                if (remoteView.getLightStatus()) {
                    // Both branches toggle the light and differ only in the icon, chosen from
                    // getLightStatus before switching: img[1] after a toggle from on, img[0] after
                    // a toggle from off.
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[1]);
                } else {
                    remoteView.switchLight();
                    flushBtn.setImageResource(img[0]);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * 图像识别操作
     */
    private void setPictureScanOperation() {
    }


    @Override
    protected void onStart() {
        // Each lifecycle override calls super first, then forwards the same event to remoteView,
        // which was built in onCreate.
        super.onStart();
        // 加载自定义view的生命周期回调。
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载自定义view的生命周期回调。
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 加载自定义view的生命周期回调。
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 加载自定义view的生命周期回调。
        remoteView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 加载自定义view的生命周期回调。
        remoteView.onStop();
    }

    @Override
    protected void initData() {
    }

    /**
     * 设置点击返回按钮处理逻辑
     */
    private void setBackOperation() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to the album request is handled; a cancel or any other request
        // code falls through silently.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PHOTO) {
            try {
                List<Uri> urls = Matisse.obtainResult(data);
                if (urls != null && !urls.isEmpty()) {
                    // Only the first URI is decoded; a null or empty list does nothing and the
                    // screen stays open.
                    Uri selectedImage = urls.get(0);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    // Photo mode is set because the bitmap is a still image rather than a camera
                    // frame.
                    HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(DefinedActivity.this, bitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());
                    // The same test as the camera callback applies: the first result must have
                    // non-empty text, otherwise a toast is shown and the screen stays open.
                    if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                        // 在此处理扫码结果
                        Intent intent = new Intent();
                        intent.putExtra(SCAN_RESULT, hmsScans[0]);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        Utils.toast("此二维码无效");
                    }
                }
            } catch (IOException e) {
                // A failed bitmap load is only printed; the user sees no message and the screen
                // stays open.
                e.printStackTrace();

            }
        }
    }

}
