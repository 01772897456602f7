/*
 * Serializable patient base record whose public fields, including brithday and three history
 * texts, are read and written directly without accessors.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class PatientBaseInfoModel implements Serializable {
    public String id;
    public String emrId;
    public String patientIdcardId;
    public String name;
    public String sex;
    public String brithday;
    public String headIcon;
    public String groupName;
    public String pastHistory;
    public String familyHistory;
    public String personalHistory;
}
