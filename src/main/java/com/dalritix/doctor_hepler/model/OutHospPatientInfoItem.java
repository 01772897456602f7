/*
 * Serializable patient entry holding identity, hospital, department, ward, diagnosis and treatment
 * strings, with a nested Patient. It has two sets of person fields: name, sex and age have only
 * getters, while patientName, patientSex and patientAge have setters, so code that builds an entry
 * by hand can fill only the second set. The nested Patient is Serializable as well, so the whole
 * entry can pass through Java serialization when that field is set.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 出院患者列表项；搜索页也用它装患者选项
 */
public class OutHospPatientInfoItem implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String sex;
    private String age;
    /**
     * The patient* fields are not linked to name, sex and age; writing one set leaves the other as
     * it was, so a screen must read the set that its source fills.
     */
    private String patientName;
    private String patientSex;
    private String patientAge;
    private String patientIdcardId;
    private String tbIdcardId;
    private String userPatientId;
    /**
     * No setter exists for the nested Patient, so it stays null unless set reflectively; callers
     * must check before dereferencing it.
     */
    private Patient userPatientIdcard;
    private String hospId;
    private String hospCode;
    private String hospName;
    private String deptCode;
    private String deptName;
    private String wardName;
    private String wardNumId;
    private String diagName;
    private String diagResult;
    private String processedId;
    private String updateTime;
    private String drug;
    private String apparatus;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only userId, the patient name, sex, age and idcard id, and the hospital and department code
     * and name can be changed; id, hospId and the other fields keep whatever they already hold.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientIdcardId() {
        return patientIdcardId;
    }

    public void setPatientIdcardId(String patientIdcardId) {
        this.patientIdcardId = patientIdcardId;
    }

    public String getTbIdcardId() {
        return tbIdcardId;
    }

    public String getUserPatientId() {
        return userPatientId;
    }

    public Patient getUserPatientIdcard() {
        return userPatientIdcard;
    }

    public String getHospId() {
        return hospId;
    }

    public String getHospCode() {
        return hospCode;
    }

    /**
     * hospCode and hospName are set separately and hospId is not touched, so after changing
     * hospital the id can name a different one than the code.
     */
    public void setHospCode(String hospCode) {
        this.hospCode = hospCode;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getWardName() {
        return wardName;
    }

    public String getWardNumId() {
        return wardNumId;
    }

    public String getDiagName() {
        return diagName;
    }

    public String getDiagResult() {
        return diagResult;
    }

    public String getProcessedId() {
        return processedId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDrug() {
        return drug;
    }

    public String getApparatus() {
        return apparatus;
    }
}
