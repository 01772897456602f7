package com.dalritix.doctor_hepler.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalritix.doctor_hepler.DSplashActivity;

import org.simple.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * A screen of the app: its layout, its ButterKnife bindings and its event-bus subscriptions, then
 * init. A screen reached without passing through the splash (a process the system restarted on an
 * inner screen) is sent back to the splash.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validateAppStatus();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init(savedInstanceState);
    }

    protected void validateAppStatus() {
        if (MyActivityLifecycleCallbacks.getAppStatus() != 1) {
            Intent intent = new Intent(this, DSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /** Whether the screen may be closed by dragging it aside; the screens that may not say so. */
    protected boolean canDragBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /** What the back key does; screens that handle it first (a web page going back) override this. */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
