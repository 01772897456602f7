/*
 * Serializable prescription record carrying identity and status, patient, hospital, department and
 * doctor details, clinical notes and two Medicine lists. The number, order and print flags,
 * expried, image and creation and update times have getters only, while patient, location, doctor
 * and clinical fields have setters so a caller can fill them before calling toJson, which
 * serializes the object with a fresh Gson instance.
 */
package com.dalritix.doctor_hepler.model;

import com.google.gson.Gson;
import java.io.Serializable;
import java.util.List;

/**
 * 处方；提交时以 toJson() 的 JSON 发送
 */
public class Prescription implements Serializable {
    private String id;
    private String prescriptionNo;
    private String type;
    /**
     * type and status are free Strings; their setters accept any text without checks.
     */
    private String status;
    private String isOrder;
    private String isPrint;
    /**
     * expried has no setter and is a primitive, so it stays false unless set reflectively.
     */
    private boolean expried;
    private String prescriptionImg;
    private String createTime;
    /**
     * createTime and createDate are separate read-only strings; nothing here derives one from the
     * other.
     */
    private String createDate;
    private String updateTime;
    private String patientId;
    private String patientName;
    private String idcardId;
    private String emrId;
    private String sex;
    /**
     * age is a String, while PatientInfo.getAge returns an Integer; String.valueOf turns 45 into
     * "45" but a null Integer into the text "null", so null needs its own branch.
     */
    private String age;
    private String hospId;
    private String hospName;
    private String deptId;
    private String deptName;
    private String doctorId;
    private String doctorName;
    private String processedId;
    private String hospitalQueueId;
    private String diagnose;
    private String allergies;
    private String taboo;
    private String reason;
    /**
     * The setter stores the given list by reference; advisingInfos has no setter and stays null
     * unless set reflectively.
     */
    private List<Medicine> prescriptionInfoList;
    private List<Medicine> advisingInfos;

    public String getId() {
        return id;
    }

    /**
     * id has a setter but prescriptionNo does not, so a caller can set the id and leave the number
     * as it was.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public String getIsPrint() {
        return isPrint;
    }

    public boolean isExpried() {
        return expried;
    }

    public String getPrescriptionImg() {
        return prescriptionImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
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

    public String getHospitalQueueId() {
        return hospitalQueueId;
    }

    public void setHospitalQueueId(String hospitalQueueId) {
        this.hospitalQueueId = hospitalQueueId;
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

    public List<Medicine> getPrescriptionInfoList() {
        return prescriptionInfoList;
    }

    public void setPrescriptionInfoList(List<Medicine> prescriptionInfoList) {
        this.prescriptionInfoList = prescriptionInfoList;
    }

    public List<Medicine> getAdvisingInfos() {
        return advisingInfos;
    }

    /**
     * Gson reads every non-transient field reflectively, private ones and both lists included, so
     * the JSON keys are the Java field names and renaming a field renames its key. With default
     * settings null fields are left out, so an unset advisingInfos does not appear. A new Gson is
     * built on each call.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
