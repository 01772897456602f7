package com.dalritix.doctor_hepler.model;

/**
 * A team doctor who can join a family-doctor contract. isLeader is "1" for the team leader;
 * check is the pick state on the selector screens. The setters of userId, role and userMedical
 * let fastjson read the list back from the JSON the selector passes on.
 */
public class Doctor {
    /** 用户ID */
    private String userId;
    /** 角色 */
    private String role;
    /** 团队角色名称 */
    private String teamRoleName;
    /** 是否团队长 "1"是 */
    private String isLeader;
    /** 医生信息 */
    private UserMedical userMedical;
    /** 是否选中 */
    private boolean isCheck;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTeamRoleName() {
        return teamRoleName;
    }

    public String getIsLeader() {
        return isLeader;
    }

    public UserMedical getUserMedical() {
        return userMedical;
    }

    public void setUserMedical(UserMedical userMedical) {
        this.userMedical = userMedical;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
