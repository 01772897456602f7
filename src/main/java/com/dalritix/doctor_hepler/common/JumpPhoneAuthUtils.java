package com.dalritix.doctor_hepler.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.http.EasyHttpManager;
import com.dalritix.doctor_hepler.model.AuthStatusModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.widget.AuthPhoneConsultationActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * Phone consultations go through a privacy number, which needs the doctor's identity confirmed
 * first (name, phone, ID number, photo). This looks up that confirmation: without it the
 * confirmation screen opens with what is already known; with it, a consultation's call is placed.
 */
public class JumpPhoneAuthUtils {
    /** The authStatus of a confirmed identity. */
    private static final String AUTH_PASSED = "1";

    /** Opens the identity confirmation screen, filled with what the backend has. */
    public static void jump(Context context) {
        jump(context, null);
    }

    /**
     * For a phone consultation: places the call of consultation consultId once the identity is
     * confirmed, else opens the confirmation screen.
     */
    public static void jump(Context context, String consultId) {
        User self = User.getSelf();
        if (self == null) return;
        EasyHttpManager.getInstance().add(EasyHttp.get(Api.QUERY_USER_AUTH_STATUS)
                .baseUrl(EasyHttpManager.baseUrl())
                .params("userId", self.getId())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        JsonObject body = body(json);
                        String status = body == null || !body.has("authStatus") || body.get("authStatus").isJsonNull()
                                ? null : body.get("authStatus").getAsString();
                        if (consultId != null && AUTH_PASSED.equals(status)) {
                            callPhone(context, consultId);
                            return;
                        }
                        AuthStatusModel model = body == null ? new AuthStatusModel()
                                : new Gson().fromJson(body, AuthStatusModel.class);
                        AuthPhoneConsultationActivity.start(context, model);
                    }

                    @Override
                    public void onError(ApiException e) {
                        toast(context, e == null ? null : e.getMessage());
                    }
                }));
    }

    /** Asks the backend to connect the doctor and the patient of the consultation by phone. */
    private static void callPhone(Context context, String consultId) {
        EasyHttpManager.getInstance().add(EasyHttp.post(Api.VIDEO_CONSULT_CALL_PHONE)
                .baseUrl(EasyHttpManager.baseUrl())
                .params("id", consultId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
                        boolean ok = reply.has("responseCode") && reply.get("responseCode").getAsInt() == 0;
                        toast(context, ok ? "呼叫已发起，请留意来电" : text(reply.get("responseMsg")));
                    }

                    @Override
                    public void onError(ApiException e) {
                        toast(context, e == null ? null : e.getMessage());
                    }
                }));
    }

    /** The reply's responseBody when it is an object, else null. */
    private static JsonObject body(String json) {
        if (TextUtils.isEmpty(json)) return null;
        JsonElement body = JsonParser.parseString(json).getAsJsonObject().get("responseBody");
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static void toast(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
