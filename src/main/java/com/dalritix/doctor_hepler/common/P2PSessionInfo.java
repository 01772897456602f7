package com.dalritix.doctor_hepler.common;

import java.io.Serializable;

/**
 * The patient of a one-to-one chat session: id is the ID-card record, userPatientId the patient,
 * brithday starts with the year ("1980-05-01").
 */
public class P2PSessionInfo implements Serializable {
    private String id;
    private String userPatientId;
    private String name;
    private String sex;
    private String brithday;
    private String address;

    public String getId() {
        return id;
    }

    public String getUserPatientId() {
        return userPatientId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public String getAddress() {
        return address;
    }
}
