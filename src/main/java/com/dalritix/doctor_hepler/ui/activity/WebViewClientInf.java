package com.dalritix.doctor_hepler.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * Told of the web screen's page loads: the screens built on AgentWebActivity override what they need.
 */
public interface WebViewClientInf {
    default void onPageStartedInf(WebView view, String url, Bitmap favicon) {
    }

    default void shouldOverrideUrlLoadingInf(WebView view, WebResourceRequest request) {
    }

    void onPageFinishedInf(WebView view, String url);
}
