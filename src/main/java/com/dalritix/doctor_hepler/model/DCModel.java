package com.dalritix.doctor_hepler.model;

import java.util.List;

/**
 * Members of a running consultation and its patient.
 */
public class DCModel {
    /** 会诊成员 */
    public List<TeamGroupModel> memberListResult;
    /** 患者信息 */
    public PatientInfo patientInfo;
}
