/*
 * Holds one doctor's sign-accept status as a String, keyed by userMedicalId.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * acceptSignStatus 为 "1" 表示接诊中
 */
public class UserMedicalStatus implements Serializable {
    /**
     * Nothing in this class sets userMedicalId; it stays null unless the field is written
     * directly, for instance by reflection.
     */
    private String userMedicalId;
    private String acceptSignStatus;

    public String getUserMedicalId() {
        return userMedicalId;
    }

    public String getAcceptSignStatus() {
        return acceptSignStatus;
    }

    public void setAcceptSignStatus(String acceptSignStatus) {
        this.acceptSignStatus = acceptSignStatus;
    }
}
