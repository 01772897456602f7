/*
 * Holds one doctor record: plain fields plus the nested UserMedicalInfo and UserMedicalOrg, each
 * reached through getters and setters that store the reference as given. It implements
 * Serializable, and both nested types do too.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class UserMedical implements Serializable {
    private String id;
    private String realName;
    private String role;
    private String headIcon;
    /**
     * Starts false and changes only through setSelected; no other field affects it.
     */
    private boolean isSelected;
    /**
     * Setters keep the nested object by reference, so later changes made to it show through this
     * record.
     */
    private UserMedicalInfo userMedicalInfo;
    private UserMedicalOrg userMedicalOrg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public UserMedicalInfo getUserMedicalInfo() {
        return userMedicalInfo;
    }

    public void setUserMedicalInfo(UserMedicalInfo userMedicalInfo) {
        this.userMedicalInfo = userMedicalInfo;
    }

    public UserMedicalOrg getUserMedicalOrg() {
        return userMedicalOrg;
    }

    public void setUserMedicalOrg(UserMedicalOrg userMedicalOrg) {
        this.userMedicalOrg = userMedicalOrg;
    }
}
