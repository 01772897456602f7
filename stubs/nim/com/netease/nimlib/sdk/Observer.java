// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk;

/** Receives events registered through MsgServiceObserve. */
public interface Observer<T> {
    void onEvent(T event);
}
