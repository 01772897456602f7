/*
 * Serializable patient card with id, name, sex, age, avatar and group name, all read and written
 * through plain getters and setters; PatientInfo and OutHospPatientInfoItem embed it.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class Patient implements Serializable {
    private String userPatientId;
    private String name;
    private String sex;
    /**
     * age is a String, so any text is accepted unchanged and numeric use needs parsing.
     */
    private String age;
    private String headIcon;
    private String groupName;

    public String getUserPatientId() {
        return userPatientId;
    }

    public void setUserPatientId(String userPatientId) {
        this.userPatientId = userPatientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
