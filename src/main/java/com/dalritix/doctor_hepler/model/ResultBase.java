/*
 * Generic read-only response with a code, a message and a body of type T, so callers need no cast.
 */
package com.dalritix.doctor_hepler.model;

public class ResultBase<T> {
    private int responseCode;
    private String responseMsg;
    private T responseBody;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public T getResponseBody() {
        return responseBody;
    }
}
