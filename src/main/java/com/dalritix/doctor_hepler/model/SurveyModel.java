/*
 * Serializable, read-only entry of an id, a drug name and a remark, all strings with no setters.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class SurveyModel implements Serializable {
    private String id;
    private String drugName;
    private String remark;

    public String getId() {
        return id;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getRemark() {
        return remark;
    }
}
