// Stand-in for NetEase one-click login (com.netease.nis.quicklogin): a carrier sign-in service, so no
// carrier is asked. prefetchMobileNumber reports the masked number QuickLogin.maskedNumber, and onePass
// hands out a token at once (no authorization page): accessToken "quick-token-N" and accessCode
// "quick-code-N", N counting up from 1 per process. The last pair handed out is kept in
// QuickLogin.lastToken / QuickLogin.lastAccessCode, so a test or the backend stand-in can know it.
// Set QuickLogin.simReady = false to have the prefetch fail (as on a phone without a SIM or mobile data).
// Results arrive posted on the main looper, like the real callbacks.
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    public static String maskedNumber = "138****0000";
    public static boolean simReady = true;
    public static String lastToken;
    public static String lastAccessCode;
    private static int counter;

    private static QuickLogin instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (instance == null) instance = new QuickLogin();
        return instance;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        main.post(() -> {
            if (simReady) listener.onGetMobileNumberSuccess("yd-token", maskedNumber);
            else listener.onGetMobileNumberError("yd-token", "no SIM card or mobile data");
        });
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void onePass(QuickLoginTokenListener listener) {
        synchronized (QuickLogin.class) {
            counter++;
            lastToken = "quick-token-" + counter;
            lastAccessCode = "quick-code-" + counter;
        }
        String token = lastToken;
        String code = lastAccessCode;
        main.post(() -> listener.onGetTokenSuccess(token, code));
    }

    /** Closes the authorization page; there is none here. */
    public void quitActivity() {
    }
}
