/*
 * Read-only banner data: a rotation time string and the list of ContentModel entries, returned as
 * held with no copy.
 */
package com.dalritix.doctor_hepler.model;

import java.util.List;

public class NewBannerModel {
    private String rotationTime;
    private List<ContentModel> bannerDetailListVO;

    public String getRotationTime() {
        return rotationTime;
    }

    public List<ContentModel> getBannerDetailListVO() {
        return bannerDetailListVO;
    }
}
