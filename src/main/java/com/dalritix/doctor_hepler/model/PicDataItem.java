/*
 * Mutable picture entry pairing an int type code with a URL string.
 */
package com.dalritix.doctor_hepler.model;

/**
 * type 0 为图片
 */
public class PicDataItem {
    /**
     * As a primitive, type starts at 0, so an entry never given a type counts as an image.
     */
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
