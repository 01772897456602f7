/*
 * Mutable response wrapper that pairs a numeric code and a message with two payload slots:
 * responseBody as a string and data as an untyped Object that callers must cast. Success depends
 * only on the code.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 接口的通用回复：responseCode 为 0 表示成功
 */
public class ResponseResult {
    private int responseCode;
    private String responseMsg;
    private String responseBody;
    private Object data;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * Looks at the code alone, so a zero code counts as success even when responseBody and data
     * are both null.
     */
    public boolean isSuccess() {
        return responseCode == 0;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
