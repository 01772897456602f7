/*
 * Serializable, write-only content holder: every field has a setter and none has a getter, so
 * values can be read back only through Java serialization or reflection.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 患者图文/视频消息的内容
 */
public class PatientImageVideo implements Serializable {
    private String id;
    private String name;
    private String dept;
    private String hosp;
    /**
     * time is stored as given, with no format check.
     */
    private String time;
    private String details;
    /**
     * picture and img1 to img5 are separate fields, not a list, so six image strings fit at most
     * and a seventh has no place.
     */
    private String picture;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setHosp(String hosp) {
        this.hosp = hosp;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }
}
