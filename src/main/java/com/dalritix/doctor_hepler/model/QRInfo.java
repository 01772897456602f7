/*
 * Read-only holder of a URL and an image type; neither field has a setter.
 */
package com.dalritix.doctor_hepler.model;

public class QRInfo {
    private String url;
    private String imgType;

    public String getUrl() {
        return url;
    }

    public String getImgType() {
        return imgType;
    }
}
