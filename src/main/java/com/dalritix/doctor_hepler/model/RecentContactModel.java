/*
 * Read-only holder of a session ID, a business ID and a type, all strings with no setters.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 推送里带的会话信息，用于跳转到会话
 */
public class RecentContactModel {
    private String imSessionId;
    private String businessId;
    private String type;

    public String getImSessionId() {
        return imSessionId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getType() {
        return type;
    }
}
