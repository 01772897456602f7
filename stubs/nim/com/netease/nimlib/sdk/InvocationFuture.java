// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk;

/** Outcome of a service call; here every call is already done when it returns. */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
