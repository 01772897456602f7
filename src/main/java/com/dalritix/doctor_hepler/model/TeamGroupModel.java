/*
 * Serializable row model made only of public fields, so adapters and callers read and change them
 * directly without validation. TeamMemberItem extends it to reuse these fields.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 团队分组/成员行：parentId 为空的是分组行，否则是该分组下的成员；isShow、isSelect、isAlertView 为界面状态
 */
public class TeamGroupModel implements Serializable {
    public String id;
    public String parentId;
    public String groupName;
    public String userNum;
    public String isSys;
    public String teamId;
    public String medicalId;
    public String roleId;
    public String roleName;
    public String realName;
    public String medicalName;
    public String medicalIcon;
    public String headIcon;
    public String jobTitle;
    public String deptName;
    public String hospName;
    public String sex;
    public String age;
    public String type;
    public String isLeader;
    /**
     * check and isClicked are strings, unlike the boolean UI flags below, so code that tests them
     * must compare text with equals.
     */
    public String check;
    public String isClicked;
    public boolean isShow;
    public boolean isSelect;
    public boolean isAlertView;
    public boolean isPatient;
}
