// Stand-in for RxEasyHttp (com.zhouyou.http): entry point that builds GET, POST and download requests.
package com.zhouyou.http;

import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

public final class EasyHttp {
    private EasyHttp() {
    }

    /** url is a full address, or a path put after the request's baseUrl. */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }
}
