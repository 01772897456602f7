package com.dalritix.doctor_hepler.common;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.http.EasyHttpManager;
import com.dalritix.doctor_hepler.model.IDCard;
import com.dalritix.doctor_hepler.model.User;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;

/**
 * Account helpers: a phone number as shown on screen, and reading an ID card photo through the
 * backend's recognition service.
 */
public class UserHelper {

    /** A phone number with its middle four digits hidden: 13812345678 shows as 138****5678. */
    public static String showNewNumber(String phone) {
        if (phone == null || phone.length() < 11) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Reads the portrait side; the callback gets the recognised IDCard, or null on failure. */
    public static void verifyIdCardFront(Activity activity, File file, CallbackZ callback) {
        verifyIdCard(activity, file, "front", callback);
    }

    /** Reads the national emblem side; the callback gets the IDCard (its fileUrl), or null. */
    public static void verifyIdCardBack(Activity activity, File file, CallbackZ callback) {
        verifyIdCard(activity, file, "back", callback);
    }

    private static void verifyIdCard(Activity activity, File file, String side, CallbackZ callback) {
        User self = User.getSelf();
        EasyHttpManager.getInstance().add(EasyHttp.post(Api.VERIFY_ID_CARD)
                .baseUrl(EasyHttpManager.baseUrl())
                .params("file", file)
                .params("side", side)
                .params("userId", self == null ? "" : self.getId())
                .execute(new SimpleCallBack<IDCard>() {
                    @Override
                    public void onSuccess(IDCard card) {
                        callback.call(card);
                    }

                    @Override
                    public void onError(ApiException e) {
                        String message = e == null ? null : e.getMessage();
                        Toast.makeText(activity, TextUtils.isEmpty(message) ? "证件识别失败，请重新上传" : message,
                                Toast.LENGTH_SHORT).show();
                        callback.call((Object) null);
                    }
                }));
    }
}
