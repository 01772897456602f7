/*
 * Mutable prescription form in which every field has a getter and a setter. Patient, doctor and
 * usage details are all strings, and the herbs are a list of TCMInfoModel. Nothing here checks
 * that fields are filled or well formed, so any field left unset is still null when the object is
 * read or converted.
 */
package com.dalritix.doctor_hepler.model;

import com.dalritix.doctor_hepler.medical.model.TCMInfoModel;
import java.util.List;

/**
 * 中药处方，提交时整体转成 JSON
 */
public class TcmPrescriptionModel {
    private String patientId;
    private String patientName;
    private String idcardId;
    private String processedId;
    private String sex;
    /**
     * Kept as a string, so it holds whatever text the caller supplies; no numeric or range check
     * is made here.
     */
    private String age;
    private String doctorId;
    private String doctorName;
    private String pharmacyId;
    private String type;
    /**
     * Free-form string; this class gives its values no meaning and does not restrict them.
     */
    private String status;
    /**
     * Diagnose and symptom are separate strings that the class neither combines nor checks.
     */
    private String diagnose;
    private String symptom;
    private String usages;
    private String useRate;
    private String useTime;
    /**
     * Also a string; no format or range check is made, so a value such as "abc" is stored as it
     * is.
     */
    private String amount;
    private String taboo;
    private String medicalOrder;
    private String examPicture;
    /**
     * Holds a list reference, not a copy, so sharing it with other code means they all see the
     * same entries.
     */
    private List<TCMInfoModel> prescriptionInfoList;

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

    public String getProcessedId() {
        return processedId;
    }

    public void setProcessedId(String processedId) {
        this.processedId = processedId;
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

    public String getPharmacyId() {
        return pharmacyId;
    }

    public void setPharmacyId(String pharmacyId) {
        this.pharmacyId = pharmacyId;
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

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getUsages() {
        return usages;
    }

    public void setUsages(String usages) {
        this.usages = usages;
    }

    public String getUseRate() {
        return useRate;
    }

    public void setUseRate(String useRate) {
        this.useRate = useRate;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTaboo() {
        return taboo;
    }

    public void setTaboo(String taboo) {
        this.taboo = taboo;
    }

    public String getMedicalOrder() {
        return medicalOrder;
    }

    public void setMedicalOrder(String medicalOrder) {
        this.medicalOrder = medicalOrder;
    }

    public String getExamPicture() {
        return examPicture;
    }

    public void setExamPicture(String examPicture) {
        this.examPicture = examPicture;
    }

    /**
     * Returns the stored list itself, so a caller who edits it changes this prescription too.
     */
    public List<TCMInfoModel> getPrescriptionInfoList() {
        return prescriptionInfoList;
    }

    /**
     * Stores the given reference; later changes the caller makes to that list appear here, and
     * passing null clears the herbs.
     */
    public void setPrescriptionInfoList(List<TCMInfoModel> prescriptionInfoList) {
        this.prescriptionInfoList = prescriptionInfoList;
    }
}
