// Stand-in for the NetEase NERTC call UI kit (com.netease.yunxin.nertc.ui): no calls can be made here.
package com.netease.yunxin.nertc.ui;

import android.content.Context;

import com.netease.yunxin.nertc.ui.base.CallParam;

/** Starting a call only records its parameters (getLastGroupCall), as no call service exists here. */
public final class CallKitUI {
    private static CallParam lastGroupCall;

    private CallKitUI() {
    }

    public static void startGroupCall(Context context, CallParam param) {
        lastGroupCall = param;
    }

    public static CallParam getLastGroupCall() {
        return lastGroupCall;
    }
}
