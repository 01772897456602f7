/*
 * A read-only view of a video consultation: three fields with getters only.
 */
package com.dalritix.doctor_hepler.model;

import java.util.ArrayList;
import java.util.List;

public class VideoConsultationModel {
    /**
     * With no setters or constructor, the fields stay null unless written directly, for instance
     * by reflection.
     */
    private String inPatient;
    private PatientInfo patientInfo;
    private ArrayList<TeamGroupModel> memberListResult;

    public String getInPatient() {
        return inPatient;
    }

    public PatientInfo getPatientInfo() {
        return patientInfo;
    }

    public ArrayList<TeamGroupModel> getMemberListResult() {
        return memberListResult;
    }
}
