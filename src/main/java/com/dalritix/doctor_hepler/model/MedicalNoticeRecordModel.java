/*
 * Pairs a noticeId with its configuration. Neither field has a setter, so both arrive only through
 * deserialisation; the config's own noticeId has to be copied across from here.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class MedicalNoticeRecordModel implements Serializable {
    private String noticeId;
    private MedicalNoticeConfig medicalNoticeConfig;

    public String getNoticeId() {
        return noticeId;
    }

    public MedicalNoticeConfig getMedicalNoticeConfig() {
        return medicalNoticeConfig;
    }
}
