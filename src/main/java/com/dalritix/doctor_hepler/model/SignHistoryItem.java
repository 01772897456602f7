/*
 * Read-only history row: head icon and sign status strings, plus the Patient and the initiating
 * SignUser. Nothing here sets them, so each may be null.
 */
package com.dalritix.doctor_hepler.model;

public class SignHistoryItem {
    private String headIcon;
    private String signStatus;
    private Patient patientIdcard;
    private SignUser initiatorDoctor;

    public String getHeadIcon() {
        return headIcon;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public Patient getPatientIdcard() {
        return patientIdcard;
    }

    public SignUser getInitiatorDoctor() {
        return initiatorDoctor;
    }
}
