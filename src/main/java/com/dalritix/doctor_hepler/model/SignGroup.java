/*
 * Serializable signing group that holds its SignChild entries and can point to another SignGroup
 * through medicalGroup. groupId has both a getter and a setter. patientId and patientIdcardId can
 * be set, but no getter reads them back within this class.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * 签约分组；check 为选择分组时的勾选状态
 */
public class SignGroup implements Serializable {
    private String id;
    private String groupName;
    private String isSys;
    private boolean check;
    private List<SignChild> signChildList;
    /**
     * Same class as the outer group, so groups can nest; it stays null unless the object is filled
     * from outside.
     */
    private SignGroup medicalGroup;
    private String groupId;
    private String patientId;
    private String patientIdcardId;

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIsSys() {
        return isSys;
    }

    public boolean isCheck() {
        return check;
    }

    public List<SignChild> getSignChildList() {
        return signChildList;
    }

    /**
     * Stores the given list reference itself, so the previous list is neither copied nor merged,
     * and later changes the caller makes to the new list show up here.
     */
    public void setSignChildList(List<SignChild> signChildList) {
        this.signChildList = signChildList;
    }

    public SignGroup getMedicalGroup() {
        return medicalGroup;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientIdcardId(String patientIdcardId) {
        this.patientIdcardId = patientIdcardId;
    }
}
