package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Config;
import com.dalritix.doctor_hepler.common.IntentHelper;

/**
 * Account cancellation: what cancelling means, and the way to apply for it, which is through
 * customer service (its phone and hours are shown; the button dials it). The backend has no
 * cancellation request of its own.
 */
public class CancellationActivity extends BaseToolbarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CancellationActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.screens3_cancellation));
        hideEmptyView();
        TextView service = findViewById(R.id.servicePhone);
        service.setText(getString(R.string.screens3_service_phone, Config.SERVICE_PHONE, Config.SERVICE_WORK_TIME));
        findViewById(R.id.contactService).setOnClickListener(v -> {
            IntentHelper.callService(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void initData() {
    }
}
