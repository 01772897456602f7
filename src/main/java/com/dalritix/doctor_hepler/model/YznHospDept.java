/*
 * Holds one department's id and deptName; deptName is public and has a getter but no setter.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

public class YznHospDept implements Serializable {
    private String id;
    public String deptName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeptName() {
        return deptName;
    }
}
