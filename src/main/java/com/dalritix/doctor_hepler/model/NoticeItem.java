/*
 * Read-only notice entry with title, content, creation time and a read state.
 */
package com.dalritix.doctor_hepler.model;

public class NoticeItem {
    private String title;
    private String content;
    private String createTime;
    /**
     * isLookup is a String, not a boolean, so callers test its text.
     */
    private String isLookup;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsLookup() {
        return isLookup;
    }
}
