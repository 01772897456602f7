/*
 * Takes a photo with a CameraView and saves the captured bytes to one file in the app's private
 * "pics" directory. It reads the photo's orientation from those bytes with Exif and opens
 * ShowCameraPicActivity with the launching intent's Uri and that orientation. The file is written
 * off the main thread, and the next screen is started on the main thread. The camera is started in
 * onResume, stopped in onPause and destroyed in onDestroy, so init must have set cameraView before
 * the first resume.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.Exif;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

public class CameraActivityJava extends BaseActivity{

    CameraView cameraView;
    ImageView shutterImage;
    ImageView switchImage;
    /**
     * Taken from the launching intent's data and passed unchanged to the preview screen; it may be
     * null if the caller set no data.
     */
    Uri uri;

    @Override
    protected void onResume() {
        super.onResume();
        // The check skips start when the camera is already running, so repeated resumes do not
        // start it twice.
        if (!cameraView.isStarted()) {
            cameraView.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_camera;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        cameraView = (CameraView) findViewById(R.id.myCamera);
        shutterImage = (ImageView) findViewById(R.id.myShutter);
        switchImage = (ImageView) findViewById(R.id.cameraSwitch);
        uri = getIntent().getData();
        // getDir returns the app-private "pics" directory, creating it if needed, and every
        // capture overwrites the same pic.png inside it.
        File file = this.getDir("pics", Context.MODE_PRIVATE);
        File picFile = new File(file.getAbsolutePath(),"pic.png");
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] data) {
                super.onPictureTaken(data);
                // picFile is captured from init, so each picture taken goes to that one fixed
                // path.
                onCameraTake(data,picFile);
            }
        });
        switchImage.setOnClickListener(v->{
            // Only BACK switches to FRONT; any other facing switches to BACK, so repeated taps
            // alternate between the two.
            if (cameraView.getFacing() == Facing.BACK) {
                cameraView.setFacing(Facing.FRONT);
            } else {
                cameraView.setFacing(Facing.BACK);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        shutterImage.setOnClickListener(v->{
            // The picture arrives later through onPictureTaken on the listener registered above,
            // not as a return value here.
            cameraView.capturePicture();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Saves the bytes and reads their orientation on an IO thread, then either opens the preview
     * with that orientation or shows a failure toast on the main thread.
     */
    void onCameraTake(byte[] data,File file) {
        Observable.create((ObservableEmitter<Integer> e)-> {
            // The orientation is read from the raw bytes, which are written to disk unchanged, so
            // any rotation is left to the preview screen through this value.
            int cameraPhotoOrientation = Exif.getOrientation(data);
            // Try-with-resources closes the stream even if the write fails, and the IOException
            // propagates out of the emitter to onError.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
            }
            e.onNext(cameraPhotoOrientation);
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer o) {
                        ShowCameraPicActivity.Companion.start1(CameraActivityJava.this,uri,o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast text reports that saving the image failed; the camera stays
                        // open for another attempt.
                        Toast.makeText(CameraActivityJava.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here releases the camera while the screen is hidden, and onResume starts it
        // again.
        cameraView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_USE from the preview means the photo was accepted: this screen reports RESULT_OK
        // to its own caller and closes. Any other result keeps the camera open for a retake.
        if(resultCode == ShowCameraPicActivity.RESULT_USE){
            setResult(RESULT_OK);
            onBackPressed();
        }
    }
}
