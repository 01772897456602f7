// Stand-in for RxEasyHttp (com.zhouyou.http): a callback with no progress dialog.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
