/*
 * Serializable push payload of strings plus one untyped extension object. Every field has a getter
 * and a setter, so a handler can build or adjust a notification field by field; no method checks
 * values or links fields together.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 推送通知内容；pushType 决定处理方式，serverExt 原样转给会话跳转
 */
public class PushNotification implements Serializable {
    private String pushId;
    /**
     * pushType, type and btnType are plain Strings, so any dispatch on them compares text and an
     * unknown value reaches the caller unchanged.
     */
    private String pushType;
    private String type;
    private String title;
    private String content;
    /**
     * pushcontent and content are separate fields; setting one does not fill the other.
     */
    private String pushcontent;
    private String reportMsg;
    private String btnType;
    private String examineMsg;
    private String url;
    /**
     * url, jumpUrl and routeH5Url are independent link strings; nothing here chooses between them.
     */
    private String jumpUrl;
    private String pushPhone;
    /**
     * patientNum is a String, so counting with it needs parsing first.
     */
    private String patientNum;
    private String channelId;
    private String noticeId;
    private String refreshType;
    private String routeH5Url;
    /**
     * updateImSessionIds is a single String, so if it holds several ids the caller must split it.
     */
    private String updateImSessionIds;
    /**
     * serverExt is typed Object and keeps whatever reference it is given. As a field of a
     * Serializable class, its runtime value must also be Serializable, or Java serialization of
     * the notification throws NotSerializableException.
     */
    private Object serverExt;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushcontent() {
        return pushcontent;
    }

    public void setPushcontent(String pushcontent) {
        this.pushcontent = pushcontent;
    }

    public String getReportMsg() {
        return reportMsg;
    }

    public void setReportMsg(String reportMsg) {
        this.reportMsg = reportMsg;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getExamineMsg() {
        return examineMsg;
    }

    public void setExamineMsg(String examineMsg) {
        this.examineMsg = examineMsg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getPushPhone() {
        return pushPhone;
    }

    public void setPushPhone(String pushPhone) {
        this.pushPhone = pushPhone;
    }

    public String getPatientNum() {
        return patientNum;
    }

    public void setPatientNum(String patientNum) {
        this.patientNum = patientNum;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    public String getRouteH5Url() {
        return routeH5Url;
    }

    public void setRouteH5Url(String routeH5Url) {
        this.routeH5Url = routeH5Url;
    }

    public String getUpdateImSessionIds() {
        return updateImSessionIds;
    }

    public void setUpdateImSessionIds(String updateImSessionIds) {
        this.updateImSessionIds = updateImSessionIds;
    }

    public Object getServerExt() {
        return serverExt;
    }

    /**
     * Accepts any object, null included, and stores it without copying.
     */
    public void setServerExt(Object serverExt) {
        this.serverExt = serverExt;
    }
}
