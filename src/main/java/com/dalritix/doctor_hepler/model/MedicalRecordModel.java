/*
 * A medical record with public mutable fields. Every field except isSelect is a String that stays
 * null when absent, including patientAge. isSelect starts false, so a record is unchecked until a
 * screen sets it.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * 电子病历；isSelect 为选择病历时的勾选状态
 */
public class MedicalRecordModel implements Serializable {
    public String id;
    public String emrId;
    public String patientId;
    public String idcardId;
    public String patientName;
    public String patientSex;
    public String patientAge;
    public String chiefComplaint;
    public String diagnose;
    public String inHospitalNum;
    public String inHospitalTime;
    public String doctorUserName;
    public String medicalName;
    public String deptName;
    public String hospitalName;
    public String hospName;
    public boolean isSelect;
}
