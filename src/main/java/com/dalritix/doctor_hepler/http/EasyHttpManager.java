package com.dalritix.doctor_hepler.http;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the requests ApiService sends so that releaseAll can drop the replies still on their way, and gives
 * the backend address, read from Api.HOST at each request so an assignment made at any time is seen.
 */
public class EasyHttpManager {
    private static final EasyHttpManager INSTANCE = new EasyHttpManager();
    private final CompositeDisposable requests = new CompositeDisposable();

    public static EasyHttpManager getInstance() {
        return INSTANCE;
    }

    public static String baseUrl() {
        return Api.HOST;
    }

    public Disposable add(Disposable request) {
        requests.add(request);
        return request;
    }

    /** Cancels the pending requests: their callbacks are not called. */
    public void releaseAll() {
        requests.clear();
    }
}
