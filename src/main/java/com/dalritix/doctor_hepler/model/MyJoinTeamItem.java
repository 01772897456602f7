/*
 * A joined team with its name and member list, both read-only after deserialisation. isShow is the
 * only mutable field, so a row can be expanded or collapsed without touching the team data. isShow
 * starts false, so a new row is collapsed.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * isShow 为列表中展开成员的状态
 */
public class MyJoinTeamItem implements Serializable {
    private String teamName;
    private List<MedicalTeamMember> medicalTeamMembers;
    private boolean isShow;

    public String getTeamName() {
        return teamName;
    }

    public List<MedicalTeamMember> getMedicalTeamMembers() {
        return medicalTeamMembers;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
