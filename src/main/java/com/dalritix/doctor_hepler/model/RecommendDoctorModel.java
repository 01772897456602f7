/*
 * Serializable, read-only card of a doctor: name, head icon, job title, hosp and dept, all
 * strings. Only getters exist, so each value stays null unless the object is filled from outside
 * this class.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class RecommendDoctorModel implements Serializable {
    private String doctorName;
    private String headIcon;
    private String jobTitle;
    private String hosp;
    private String dept;

    public String getDoctorName() {
        return doctorName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getHosp() {
        return hosp;
    }

    public String getDept() {
        return dept;
    }
}
