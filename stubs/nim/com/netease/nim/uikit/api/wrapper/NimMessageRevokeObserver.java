// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Revoke observer; the local IM revokes nothing, so it has nothing to do. */
public class NimMessageRevokeObserver implements Observer<IMMessage> {
    @Override
    public void onEvent(IMMessage message) {
    }
}
