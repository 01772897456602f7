/*
 * Serializable, read-only description of one signing: emrId, signed patient ID, sign type, update
 * time, the Patient, and two SignUser roles for the charge doctor and the initiator. There are no
 * setters, so every field is null until the object is filled from outside.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class SignTeam implements Serializable {
    private String emrId;
    private String signPatientId;
    private String signType;
    private String updateTime;
    private Patient patientIdcard;
    private SignUser chargeDoctor;
    private SignUser initiatorDoctor;

    public String getEmrId() {
        return emrId;
    }

    public String getSignPatientId() {
        return signPatientId;
    }

    public String getSignType() {
        return signType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Patient getPatientIdcard() {
        return patientIdcard;
    }

    public SignUser getChargeDoctor() {
        return chargeDoctor;
    }

    public SignUser getInitiatorDoctor() {
        return initiatorDoctor;
    }
}
