// Stand-in for HMS Scan Kit (com.huawei.hms.hmsscankit): the camera scanner view. A camera is a device,
// so nothing is scanned here: the decoded text is handed in by a test or the app's start through
// RemoteView.deliver(text). When a scanner view is resumed, its OnResultCallback gets an HmsScan array
// holding that text at once; otherwise the text waits and reaches the next view when it resumes (posted
// on the main looper).
// The flash light only keeps an on/off state; the light-visibility callback is never called.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

    private static RemoteView resumed;
    private static String pending;

    private OnResultCallback resultCallback;
    private boolean lightOn;

    private RemoteView(Activity activity) {
        super(activity);
    }

    /** Hands a decoded text to the scanner, as if the camera had read a code with it. */
    public static void deliver(String text) {
        if (resumed != null && resumed.resultCallback != null) {
            resumed.resultCallback.onResult(new HmsScan[]{new HmsScan(text)});
        } else {
            pending = text;
        }
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public boolean switchLight() {
        lightOn = !lightOn;
        return lightOn;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = this;
        if (pending != null) {
            String text = pending;
            pending = null;
            new Handler(Looper.getMainLooper()).post(() -> deliver(text));
        }
    }

    public void onPause() {
        if (resumed == this) resumed = null;
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (resumed == this) resumed = null;
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
