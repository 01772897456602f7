// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk;

/** Result of an InvocationFuture. */
public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
