// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.MsgForwardFilter;
import com.netease.nim.uikit.api.model.session.MsgRevokeFilter;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/** UI kit entry: login, session screens, and the registries the session list uses. */
public final class NimUIKit {
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> holders =
            new LinkedHashMap<>();
    private static Class<? extends MsgViewHolderBase> tipHolder;
    private static SessionEventListener sessionListener;
    private static MsgForwardFilter msgForwardFilter;
    private static MsgRevokeFilter msgRevokeFilter;
    private static SessionCustomization commonP2PCustomization;
    private static SessionCustomization commonTeamCustomization;

    private NimUIKit() {
    }

    /**
     * Unlike NimUIKit, which returns the login's AbortableFuture, this returns nothing and only
     * passes the callback on to AuthService.
     */
    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    public static String getAccount() {
        return LocalIm.INSTANCE.getAccount();
    }

    public static void startP2PSession(Context context, String account) {
        start(context, P2PMessageActivity.class, account, "P2P", commonP2PCustomization);
    }

    public static void startTeamSession(Context context, String tid) {
        start(context, TeamMessageActivity.class, tid, "TEAM", commonTeamCustomization);
    }

    private static void start(Context context, Class<?> activity, String id, String type,
                              SessionCustomization customization) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("account", id);
        intent.putExtra("type", type);
        intent.putExtra("customization", customization);
        // NimUIKit's session screens start with CLEAR_TOP and SINGLE_TOP; this stub sets only
        // NEW_TASK, and only outside an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                 Class<? extends MsgViewHolderBase> holder) {
        holders.put(attachment, holder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> holder) {
        tipHolder = holder;
    }

    /**
     * The holder class for a message: the tip holder for tips, the holder registered for the
     * attachment's class (or a superclass) for custom messages, else the plain text holder.
     */
    public static Class<? extends MsgViewHolderBase> getMsgViewHolder(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip && tipHolder != null) {
            return tipHolder;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment != null) {
            Class<? extends MsgViewHolderBase> holder = holders.get(attachment.getClass());
            if (holder != null) {
                return holder;
            }
            // Registration order decides among several matching classes or interfaces, not
            // closeness of the superclass as in the UI kit's factory.
            for (Map.Entry<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> e : holders.entrySet()) {
                if (e.getKey().isInstance(attachment)) {
                    return e.getValue();
                }
            }
        }
        // Every other message falls back to the text holder here, where the UI kit has holders per
        // message type and one for unknown attachments.
        return MsgViewHolderText.class;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PCustomization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamCustomization = customization;
    }

    public static SessionCustomization getCommonTeamSessionCustomization() {
        return commonTeamCustomization;
    }
}
