/*
 * Read-only patient summary pairing the patient with a hospital and a department, each given as
 * both id and name.
 */
package com.dalritix.doctor_hepler.model;

public class OutHospPatientInfo {
    private String patientName;
    private String hospName;
    private String hospId;
    private String sex;
    /**
     * age is a String here, while PatientInfo holds age as an Integer, so moving it between them
     * needs conversion.
     */
    private String age;
    private String deptName;
    private String deptId;

    public String getPatientName() {
        return patientName;
    }

    public String getHospName() {
        return hospName;
    }

    public String getHospId() {
        return hospId;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptId() {
        return deptId;
    }
}
