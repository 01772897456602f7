/*
 * Adds a role and a UserMedical to the inherited row fields; getHeadIcon returns the public
 * headIcon field inherited from TeamGroupModel.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 团队成员；与分组成员行同一个列表显示，所以是 TeamGroupModel 的一种
 */
public class TeamMemberItem extends TeamGroupModel {
    private String role;
    private UserMedical userMedical;

    public String getRole() {
        return role;
    }

    public UserMedical getUserMedical() {
        return userMedical;
    }

    public String getHeadIcon() {
        return headIcon;
    }
}
