/*
 * Serializable signing entry that ties an id and an update time to a SignTeam, a Patient and an
 * ElecMedRecord. After creation, the record is the only field that can be replaced, through
 * setElecMedRecord.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class SignChild implements Serializable {
    private String id;
    private String updateTime;
    private SignTeam signTeam;
    private Patient userPatientIdcard;
    private ElecMedRecord elecMedRecord;

    public String getId() {
        return id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public SignTeam getSignTeam() {
        return signTeam;
    }

    public Patient getUserPatientIdcard() {
        return userPatientIdcard;
    }

    public ElecMedRecord getElecMedRecord() {
        return elecMedRecord;
    }

    /**
     * Replaces the record reference; passing null clears it.
     */
    public void setElecMedRecord(ElecMedRecord elecMedRecord) {
        this.elecMedRecord = elecMedRecord;
    }
}
