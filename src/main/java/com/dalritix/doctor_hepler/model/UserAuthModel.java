/*
 * Holds the identity and practice details a doctor fills in, as twenty String fields, each with a
 * plain getter and setter that store and return the value unchanged, with no validation or
 * conversion. clone() copies the object field by field through Object.clone. Every field is a
 * String, which cannot be modified, so a later setter call on either object only swaps that
 * object's own reference and leaves the other copy's values as they were.
 */
package com.dalritix.doctor_hepler.model;

/**
 * 认证资料；clone() 留一份旧值用来比较是否改动
 */
public class UserAuthModel implements Cloneable {
    /**
     * All fields start as null and stay null until set, so getters return null for anything never
     * filled.
     */
    private String name;
    private String idNumber;
    private String idcardFront;
    private String idcardBack;
    /**
     * Each text field and its Id partner (hosp/hospId, dept/deptId, jobTitle/jobTitleId) are set
     * by separate setters, so changing one never updates the other; callers must keep the pair in
     * step.
     */
    private String hosp;
    private String hospId;
    private String dept;
    private String deptId;
    private String jobTitle;
    private String jobTitleId;
    private String role;
    private String certificateCard;
    private String employCard;
    private String professionalCard;
    /**
     * auxiliaryCards is a single String, not a list; any grouping of several values inside it is
     * up to the caller.
     */
    private String auxiliaryCards;
    private String brithday;
    private String address;
    private String nationality;
    private String direction;
    private String sex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    /**
     * Returns UserAuthModel rather than Object, so callers get the copy without a cast.
     */
    @Override
    public UserAuthModel clone() {
        try {
            // Object.clone makes a shallow copy, which is enough here because no field holds a
            // mutable object.
            return (UserAuthModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable; the checked exception is
            // rethrown as an error instead of being declared.
            throw new AssertionError(e);
        }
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
