/*
 * Serializable team member entry that is mostly write-only. id, headIcon, hosp, dept, jobTitle and
 * roleName have setters but no getters, while isInitiator has only a getter. The fields that can
 * be read back are userId, name, isInitiator and check.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * check 为成员列表里的勾选状态
 */
public class SignMember implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String headIcon;
    private String hosp;
    private String dept;
    private String jobTitle;
    private String roleName;
    /**
     * No setter exists, so within this class it stays null unless the object is filled from
     * outside.
     */
    private String isInitiator;
    private boolean check;

    /**
     * Set-only: no getter in this class reads id back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setHosp(String hosp) {
        this.hosp = hosp;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getIsInitiator() {
        return isInitiator;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
