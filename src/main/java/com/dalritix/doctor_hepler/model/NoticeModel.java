/*
 * Read-only notice summary: title, time and business type, all strings with getters only.
 */
package com.dalritix.doctor_hepler.model;

public class NoticeModel {
    private String title;
    private String time;
    private String businessType;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getBusinessType() {
        return businessType;
    }
}
