// Stand-in for NetEase one-click login (com.netease.nis.quicklogin.listener): token result.
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginTokenListener {
    public abstract void onGetTokenSuccess(String accessToken, String accessCode);

    public abstract void onGetTokenError(String accessToken, String error);

    public void onCancelGetToken() {
    }
}
