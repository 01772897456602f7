/*
 * Serializable, read-only patient page result that nests another PatientInfoResult in patientInfo,
 * so one class serves as both the outer page with consultations, records and group and the inner
 * patient with id, name, sex and ages; on each level the fields of the other role stay null.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * 患者主页数据：外层带问诊、病历和分组，patientInfo 为患者本身
 */
public class PatientInfoResult implements Serializable {
    private PatientInfoResult patientInfo;
    private List<Consultation> consult;
    private List<ElecMedRecord> emrInfo;
    private SignGroup patientGroup;
    private String patientId;
    private String patientIdcardId;
    private String name;
    private String sex;
    private String age;
    private String patientAge;

    public PatientInfoResult getPatientInfo() {
        return patientInfo;
    }

    public List<Consultation> getConsult() {
        return consult;
    }

    public List<ElecMedRecord> getEmrInfo() {
        return emrInfo;
    }

    public SignGroup getPatientGroup() {
        return patientGroup;
    }

    /**
     * patientGroup is the only field with a setter, so a caller can swap the group on a received
     * result.
     */
    public void setPatientGroup(SignGroup patientGroup) {
        this.patientGroup = patientGroup;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientIdcardId() {
        return patientIdcardId;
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

    public String getPatientAge() {
        return patientAge;
    }
}
