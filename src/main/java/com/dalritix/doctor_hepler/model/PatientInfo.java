/*
 * Serializable patient record that pools identity, hospital and department, doctor, diagnosis,
 * prescription, sign-team and business-type data in one mutable bean. Several facts are held twice
 * under different names, such as name and patientName, sex and patientSex, headIcon and
 * patientIcon, diagnosis and diagnose, and medicineList beside prescriptionInfoList, and no setter
 * keeps a pair in step. It can nest a second PatientInfo in userPatient and a Patient in
 * userPatientIdcard, so one record may carry a whole chain.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * 患者信息；isQY/isSW 由 bizTypes 中是否含 "QY"/"SW" 得出
 */
public class PatientInfo implements Serializable {
    private String id;
    private String name;
    private String userName;
    private String patientId;
    private String patientIdcardId;
    private String patientName;
    private String patientSex;
    /**
     * patientAge is a String while age is an Integer; the two are set independently and can
     * disagree, so a reader must know which one its source fills.
     */
    private String patientAge;
    private String patientIcon;
    private String headIcon;
    private String sex;
    /**
     * age may be null; unboxing it to int without a check throws NullPointerException.
     */
    private Integer age;
    private String brithday;
    private String address;
    private String idcardId;
    private String emrId;
    private String businessId;
    private String hospId;
    private String hospCode;
    private String hospName;
    private String hospNum;
    /**
     * deptId and deptName are set separately; nothing checks that they name the same department.
     */
    private String deptId;
    private String deptName;
    private String doctorId;
    private String doctorName;
    private String processedId;
    /**
     * inHosp is the only public field, so it can be written directly or through setInHosp; as a
     * primitive it starts false.
     */
    public boolean inHosp;
    /**
     * inPatient is a separate String and is not derived from inHosp; changing one leaves the other
     * as it was.
     */
    private String inPatient;
    /**
     * diagnosis and diagnose are independent; only diagnose has a same-named field in
     * Prescription.
     */
    private String diagnosis;
    private String diagnose;
    private String allergies;
    private String taboo;
    private String reason;
    private String prescriptionId;
    private String prescriptionNo;
    /**
     * prescriptionInfoList has a same-named list in Prescription and medicineList does not; both
     * setters store the given list by reference, so later edits to it show through here.
     */
    private List<Medicine> prescriptionInfoList;
    private List<Medicine> medicineList;
    private String signTeamId;
    /**
     * check and isMain are Strings rather than booleans, so callers compare their text.
     */
    private String check;
    private String isMain;
    /**
     * userPatient is the same type, so records can nest to any depth or point back to themselves;
     * code walking the chain must stop at null and guard against loops.
     */
    private PatientInfo userPatient;
    private String userPatientId;
    private Patient userPatientIdcard;
    /**
     * bizTypes is kept by reference; changing the passed list afterwards changes what isQY and
     * isSW report.
     */
    private List<String> bizTypes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientIdcardId() {
        return patientIdcardId;
    }

    public void setPatientIdcardId(String patientIdcardId) {
        this.patientIdcardId = patientIdcardId;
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

    public String getPatientIcon() {
        return patientIcon;
    }

    public void setPatientIcon(String patientIcon) {
        this.patientIcon = patientIcon;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    /**
     * Passing null clears the age, after which getAge returns null.
     */
    public void setAge(Integer age) {
        this.age = age;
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

    public String getIdcardId() {
        return idcardId;
    }

    public void setIdcardId(String idcardId) {
        this.idcardId = idcardId;
    }

    public String getEmrId() {
        return emrId;
    }

    public void setEmrId(String emrId) {
        this.emrId = emrId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getHospCode() {
        return hospCode;
    }

    public void setHospCode(String hospCode) {
        this.hospCode = hospCode;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getHospNum() {
        return hospNum;
    }

    public void setHospNum(String hospNum) {
        this.hospNum = hospNum;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getProcessedId() {
        return processedId;
    }

    public void setProcessedId(String processedId) {
        this.processedId = processedId;
    }

    public String getInPatient() {
        return inPatient;
    }

    public void setInPatient(String inPatient) {
        this.inPatient = inPatient;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public void setPrescriptionNo(String prescriptionNo) {
        this.prescriptionNo = prescriptionNo;
    }

    public List<Medicine> getPrescriptionInfoList() {
        return prescriptionInfoList;
    }

    public void setPrescriptionInfoList(List<Medicine> prescriptionInfoList) {
        this.prescriptionInfoList = prescriptionInfoList;
    }

    public List<Medicine> getMedicineList() {
        return medicineList;
    }

    public void setMedicineList(List<Medicine> medicineList) {
        this.medicineList = medicineList;
    }

    public String getSignTeamId() {
        return signTeamId;
    }

    public void setSignTeamId(String signTeamId) {
        this.signTeamId = signTeamId;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public PatientInfo getUserPatient() {
        return userPatient;
    }

    /**
     * setUserPatient stores the given record as is; passing this makes the record its own nested
     * patient.
     */
    public void setUserPatient(PatientInfo userPatient) {
        this.userPatient = userPatient;
    }

    public String getUserPatientId() {
        return userPatientId;
    }

    public void setUserPatientId(String userPatientId) {
        this.userPatientId = userPatientId;
    }

    public Patient getUserPatientIdcard() {
        return userPatientIdcard;
    }

    /**
     * The nested Patient is kept by reference, so edits made to it through another holder show
     * through here.
     */
    public void setUserPatientIdcard(Patient userPatientIdcard) {
        this.userPatientIdcard = userPatientIdcard;
    }

    public List<String> getBizTypes() {
        return bizTypes;
    }

    /**
     * A null list is allowed; isQY and isSW then both return false.
     */
    public void setBizTypes(List<String> bizTypes) {
        this.bizTypes = bizTypes;
    }

    /**
     * Returns the same value as reading the public inHosp field.
     */
    public boolean isInHosp() {
        return inHosp;
    }

    public void setInHosp(boolean inHosp) {
        this.inHosp = inHosp;
    }

    /**
     * contains uses String.equals, so matching is exact and case-sensitive: ["QY", "SW"] gives
     * true, while ["qy"] or [" QY"] gives false. The check runs on every call and nothing is
     * cached.
     */
    public boolean isQY() {
        return bizTypes != null && bizTypes.contains("QY");
    }

    /**
     * Same rule as isQY on the other code: ["QY"] gives false here, and an empty list gives false
     * for both.
     */
    public boolean isSW() {
        return bizTypes != null && bizTypes.contains("SW");
    }
}
