// Stand-in for RxEasyHttp (com.zhouyou.http): GET request, parameters in the query string.
package com.zhouyou.http.request;

import java.io.IOException;
import java.net.HttpURLConnection;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    HttpURLConnection send() throws IOException {
        return open(withQuery(fullUrl(), params), "GET");
    }
}
