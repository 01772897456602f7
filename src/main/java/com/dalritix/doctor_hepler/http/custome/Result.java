package com.dalritix.doctor_hepler.http.custome;

/**
 * Reply envelope {"code":0,"msg":"...","data":...} that screens parse by hand with Gson. Code 0
 * means success; msg is the server's message; data is the payload, null when there is none.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
