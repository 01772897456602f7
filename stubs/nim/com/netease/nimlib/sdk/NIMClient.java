// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk;

/** Entry point: hands out the local service implementation (LocalIm) for each service interface. */
public final class NIMClient {
    private NIMClient() {
    }

    public static <T> T getService(Class<T> service) {
        if (service.isInstance(LocalIm.INSTANCE)) {
            return service.cast(LocalIm.INSTANCE);
        }
        throw new IllegalArgumentException("no local stand-in for " + service.getName());
    }

    /** No system notifications are posted by the local stand-in, so there is nothing to toggle. */
    public static void toggleNotification(boolean on) {
    }
}
