/*
 * Holds one project-result entry. title is read-only, while type and infoUrl have setters so a
 * caller can overwrite them after parsing.
 */
package com.dalritix.doctor_hepler.medical.model;

/**
 * 项目成果的一项；type 由列表所在的分类填入
 */
public class MedicalProjectModel {
    private String type;
    private String infoUrl;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }
}
