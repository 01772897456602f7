// Stand-in for RxEasyHttp (com.zhouyou.http): base of the request callbacks; all methods run on the main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBack<T> {

    public void onStart() {
    }

    public void onCompleted() {
    }

    public void onError(ApiException e) {
    }

    public abstract void onSuccess(T t);

    /** Runs after onCompleted or onError, whatever a subclass overrides. */
    void onFinish() {
    }

    /** Called by the request once it ends. */
    public final void deliverSuccess(T t) {
        try {
            onSuccess(t);
            onCompleted();
        } finally {
            onFinish();
        }
    }

    public final void deliverError(ApiException e) {
        try {
            onError(e);
        } finally {
            onFinish();
        }
    }

    /** The type argument given to CallBack by the callback's class (String when none is given). */
    public Type getType() {
        Class<?> c = getClass();
        while (c != null && c != CallBack.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : String.class;
            }
            c = c.getSuperclass();
        }
        return String.class;
    }
}
