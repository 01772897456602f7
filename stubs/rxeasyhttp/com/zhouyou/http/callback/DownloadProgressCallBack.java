// Stand-in for RxEasyHttp (com.zhouyou.http): callback of EasyHttp.downLoad; onComplete gets the saved file's path.
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onSuccess(T t) {
    }
}
