/*
 * Serializable set of public string fields, six identifiers plus a type, that can be passed as one
 * object.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class RecentContactNewModel implements Serializable {
    public String businessId;
    public String type;
    public String imSessionId;
    public String patientId;
    public String idcardId;
    public String emrId;
    public String initiatorId;
}
