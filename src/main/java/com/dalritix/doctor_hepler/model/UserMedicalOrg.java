/*
 * Holds a doctor's YznHosp and YznHospDept together with a dept id and a source list. The two
 * nested objects are public fields with getters but no setters, so they are written directly.
 */
package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

public class UserMedicalOrg implements Serializable {
    public YznHosp yznHosp;
    public YznHospDept yznHospDept;
    /**
     * Typed List<Object>, so its items are not checked and callers must cast them.
     */
    private List<Object> yznHospDeptSource;
    private String yznDeptId;

    public YznHosp getYznHosp() {
        return yznHosp;
    }

    public YznHospDept getYznHospDept() {
        return yznHospDept;
    }

    public List<Object> getYznHospDeptSource() {
        return yznHospDeptSource;
    }

    public void setYznHospDeptSource(List<Object> yznHospDeptSource) {
        this.yznHospDeptSource = yznHospDeptSource;
    }

    public String getYznDeptId() {
        return yznDeptId;
    }

    public void setYznDeptId(String yznDeptId) {
        this.yznDeptId = yznDeptId;
    }
}
