/*
 * Carries a doctor's full practice record as plain fields with getters and setters that store and
 * return values unchanged, and turns itself into JSON with Gson. Most fields are Strings; type is
 * an Integer, and jobTitle is public as well as having accessors. The object can travel by Java
 * serialization, since it implements Serializable, or as the JSON string from toJson. Setters do
 * no checking, so both forms carry whatever was stored.
 */
package com.dalritix.doctor_hepler.model;

import com.google.gson.Gson;
import java.io.Serializable;

/**
 * 医生的执业资料；toJson() 用来放进 intent
 */
public class UserMedicalInfo implements Serializable {
    /**
     * id and userMedicalId are separate fields; setting one leaves the other untouched.
     */
    private String id;
    private String userMedicalId;
    private String name;
    private String sex;
    private String brithday;
    private String address;
    private String nationality;
    private String direction;
    /**
     * idNumber, idcardFront and idcardBack are plain Strings with no check of length or format.
     */
    private String idNumber;
    private String idcardFront;
    private String idcardBack;
    /**
     * This headIcon is separate from UserMedical's own headIcon; nothing in these classes copies
     * one to the other.
     */
    private String headIcon;
    /**
     * A boxed Integer, so it is null when never set; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer type;
    private String role;
    private String hosp;
    private String hospId;
    private String dept;
    private String deptId;
    /**
     * Public as well as behind getJobTitle/setJobTitle; direct writes and setter calls change the
     * same field, so each way sees the other's values.
     */
    public String jobTitle;
    private String jobTitleId;
    private String certificateCard;
    private String employCard;
    private String professionalCard;
    private String auxiliaryCards;
    private String qualificationCard;
    /**
     * qualificationCard, its code and its date are three independent Strings; nothing keeps them
     * consistent.
     */
    private String qualificationCardCode;
    /**
     * Dates are kept as Strings; this class neither checks nor parses their format.
     */
    private String qualificationCardDate;
    private String startWorkDate;
    /**
     * summary, skilled and signFile have no length or content limits here.
     */
    private String summary;
    private String skilled;
    private String signFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserMedicalId() {
        return userMedicalId;
    }

    public void setUserMedicalId(String userMedicalId) {
        this.userMedicalId = userMedicalId;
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

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdcardFront() {
        return idcardFront;
    }

    public void setIdcardFront(String idcardFront) {
        this.idcardFront = idcardFront;
    }

    public String getIdcardBack() {
        return idcardBack;
    }

    public void setIdcardBack(String idcardBack) {
        this.idcardBack = idcardBack;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getHosp() {
        return hosp;
    }

    public void setHosp(String hosp) {
        this.hosp = hosp;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobTitleId() {
        return jobTitleId;
    }

    public void setJobTitleId(String jobTitleId) {
        this.jobTitleId = jobTitleId;
    }

    public String getCertificateCard() {
        return certificateCard;
    }

    public void setCertificateCard(String certificateCard) {
        this.certificateCard = certificateCard;
    }

    public String getEmployCard() {
        return employCard;
    }

    public void setEmployCard(String employCard) {
        this.employCard = employCard;
    }

    public String getProfessionalCard() {
        return professionalCard;
    }

    public void setProfessionalCard(String professionalCard) {
        this.professionalCard = professionalCard;
    }

    public String getAuxiliaryCards() {
        return auxiliaryCards;
    }

    public void setAuxiliaryCards(String auxiliaryCards) {
        this.auxiliaryCards = auxiliaryCards;
    }

    public String getQualificationCard() {
        return qualificationCard;
    }

    public void setQualificationCard(String qualificationCard) {
        this.qualificationCard = qualificationCard;
    }

    public String getQualificationCardCode() {
        return qualificationCardCode;
    }

    public void setQualificationCardCode(String qualificationCardCode) {
        this.qualificationCardCode = qualificationCardCode;
    }

    public String getQualificationCardDate() {
        return qualificationCardDate;
    }

    public void setQualificationCardDate(String qualificationCardDate) {
        this.qualificationCardDate = qualificationCardDate;
    }

    public String getStartWorkDate() {
        return startWorkDate;
    }

    public void setStartWorkDate(String startWorkDate) {
        this.startWorkDate = startWorkDate;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSkilled() {
        return skilled;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;
    }

    public String getSignFile() {
        return signFile;
    }

    public void setSignFile(String signFile) {
        this.signFile = signFile;
    }

    /**
     * Builds a new Gson on each call and serializes every field by reflection, using the Java
     * field names as JSON keys, so the key stays spelled brithday like the field. With Gson's
     * defaults, fields that are null are left out: an object with only name set gives a JSON
     * object with the single key "name". Reading the string back with Gson leaves missing keys
     * null, so the round trip keeps the same values.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
