/*
 * Serializable tag with public fields; tagContainsPatientFlag is a Boolean and may be null.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class PatientTagModel implements Serializable {
    public String tagId;
    public String tagName;
    public int tagNum;
    public Boolean tagContainsPatientFlag;
}
