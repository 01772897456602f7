// Stand-in for RxEasyHttp (com.zhouyou.http): a failed request, with the server's (or HTTP/network) code and message.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
