/*
 * Serializable, read-only news entry: id, title, content, author and creation time, all strings.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class News implements Serializable {
    private String id;
    private String title;
    private String content;
    private String createBy;
    /**
     * createTime is not parsed here; comparing two values compares text, not dates.
     */
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }
}
