// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.api.model.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** True means the message is not offered for revoking (no revoke UI in the stand-in). */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
