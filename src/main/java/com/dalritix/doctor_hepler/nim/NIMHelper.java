package com.dalritix.doctor_hepler.nim;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.dalritix.doctor_hepler.common.Callback;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.ImUser;
import com.dalritix.doctor_hepler.model.User;

/**
 * The app's side of the IM: initIMSDK makes the chat customizations live (SessionHelper.init) and
 * signs the saved doctor in again; loginNIM signs the doctor in with the IM account of the user
 * (User.imUser: imAccid and token).
 */
public class NIMHelper {
    private static final String TAG = "NIMHelper";

    private static boolean init;

    public static boolean imIsInit() {
        return init;
    }

    /**
     * Registers the app's messages, view holders and chat panels once, then, for a saved doctor,
     * signs in to the IM again (as the SDK's auto login would).
     */
    public static void initIMSDK() {
        if (init) return;
        SessionHelper.init();
        init = true;
        if (User.getSelf() != null && NimUIKit.getAccount() == null) {
            login(null);
        }
    }

    /**
     * Signs the logged-in doctor in to the IM, then runs callback. The callback also runs when the
     * doctor has no IM account or the sign-in fails (after a message), so the app can go on
     * without chat.
     */
    public static void loginNIM(Callback callback) {
        if (!init) {
            SessionHelper.init();
            init = true;
        }
        login(callback);
    }

    private static void login(Callback callback) {
        User self = User.getSelf();
        ImUser imUser = self == null ? null : self.getImUser();
        if (imUser == null || TextUtils.isEmpty(imUser.getImAccid())) {
            Log.w(TAG, "login: no IM account");
            done(callback);
            return;
        }
        NimUIKit.login(new LoginInfo(imUser.getImAccid(), imUser.getToken()), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                Log.d(TAG, "login: " + result.getAccount());
                done(callback);
            }

            @Override
            public void onFailed(int code) {
                Utils.showToast("消息服务登录失败：" + code);
                done(callback);
            }

            @Override
            public void onException(Throwable exception) {
                Utils.showToast("消息服务登录失败");
                done(callback);
            }
        });
    }

    private static void done(Callback callback) {
        if (callback != null) {
            callback.call();
        }
    }
}
