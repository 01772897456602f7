/*
 * A notice configuration. Every field is a private String, and only noticeId and closeBox have
 * setters, so the other values can be filled in only by reflection-based deserialisation and stay
 * read-only afterwards. The pop-up order is held as text, so a caller must parse sort before
 * comparing numerically.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 医学通知配置；sort 越小越先弹出，noticeId 由通知记录拷入
 */
public class MedicalNoticeConfig implements Serializable {
    /**
     * Empty after deserialisation unless a caller copies it in from the record through
     * setNoticeId.
     */
    private String noticeId;
    private String sort;
    private String type;
    private String url;
    private String callbackUrl;
    private String urlJumped;
    private String taskType;
    private String closeBox;
    private String title;
    private String content;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getUrlJumped() {
        return urlJumped;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getCloseBox() {
        return closeBox;
    }

    /**
     * closeBox is the one display value besides noticeId that a caller can change after loading.
     */
    public void setCloseBox(String closeBox) {
        this.closeBox = closeBox;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
