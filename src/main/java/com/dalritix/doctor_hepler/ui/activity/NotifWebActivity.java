package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalritix.doctor_hepler.model.MedicalNoticeConfig;

/**
 * The web page a medical notice leads to. A notice whose closeBox is "0" can't be closed: the page
 * has no back button, and the back key only goes back inside the page.
 */
public class NotifWebActivity extends AgentWebActivity {
    private static final String EXTRA_NOTICE = "notice";

    public static void start(Context context, MedicalNoticeConfig config, String url, String title) {
        Intent intent = new Intent(context, NotifWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_NOTICE, config);
        context.startActivity(intent);
    }

    private boolean canClose() {
        MedicalNoticeConfig config = (MedicalNoticeConfig) getIntent().getSerializableExtra(EXTRA_NOTICE);
        return config == null || !"0".equals(config.getCloseBox());
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        if (!canClose()) {
            mTopBar.removeAllLeftViews();
        }
    }

    @Override
    protected void doOnBackPressed() {
        if (canClose()) {
            super.doOnBackPressed();
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }
}
