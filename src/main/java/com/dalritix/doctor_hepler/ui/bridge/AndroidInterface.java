package com.dalritix.doctor_hepler.ui.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;

/**
 * What the app's web pages can ask of the app, as window.android: the signed-in doctor and his
 * token, a toast, a phone call, another web page, hiding the refresh button and closing the page.
 * Page calls arrive on a WebView thread; anything touching views runs on the UI thread.
 */
public class AndroidInterface {
    private final AgentWeb agentWeb;
    private final Activity activity;

    /** agentWeb is the page's AgentWeb, or null for a plain WebView. */
    public AndroidInterface(AgentWeb agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }

    /** The signed-in doctor's token, or "" when nobody is signed in. */
    @JavascriptInterface
    public String getToken() {
        User user = User.getSelf();
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    /** The signed-in doctor as JSON, or "" when nobody is signed in. */
    @JavascriptInterface
    public String getUserInfo() {
        User user = User.getSelf();
        return user == null ? "" : new Gson().toJson(user);
    }

    @JavascriptInterface
    public void toast(String msg) {
        activity.runOnUiThread(() -> Utils.toast(msg));
    }

    @JavascriptInterface
    public void call(String phone) {
        activity.runOnUiThread(() -> IntentHelper.call(phone, activity));
    }

    /** Opens url in a new web page screen under title. */
    @JavascriptInterface
    public void openWebPage(String url, String title) {
        activity.runOnUiThread(() -> AgentWebActivity.start(activity, url, title));
    }

    /** "1" hides the top bar's refresh button, anything else shows it (web page screens only). */
    @JavascriptInterface
    public void isHiddenRefreshButton(String isHidden) {
        if (activity instanceof AgentWebActivity) {
            activity.runOnUiThread(() -> ((AgentWebActivity) activity).isHiddenRefreshButton(isHidden));
        }
    }

    /** Reloads the page. */
    @JavascriptInterface
    public void reload() {
        if (agentWeb != null) activity.runOnUiThread(() -> agentWeb.getWebCreator().getWebView().reload());
    }

    /** Closes the screen the page is on. */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
