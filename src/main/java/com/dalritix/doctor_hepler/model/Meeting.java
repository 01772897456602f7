/*
 * A meeting: title, times, organisations, address and content. All fields are Strings with getters
 * only, so values arrive through reflection-based deserialisation and stay as text. startTime and
 * endTime must be parsed before any time comparison. It is Serializable, so it can be passed
 * whole.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class Meeting implements Serializable {
    private String title;
    private String startTime;
    private String endTime;
    private String firstOrgId;
    private String helpOrg;
    private String meetingAddress;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFirstOrgId() {
        return firstOrgId;
    }

    public String getHelpOrg() {
        return helpOrg;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public String getContent() {
        return content;
    }
}
