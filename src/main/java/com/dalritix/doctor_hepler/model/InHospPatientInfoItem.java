package com.dalritix.doctor_hepler.model;

/**
 * An in-hospital patient. Times are "yyyy-MM-dd HH:mm:ss"; a null outHospitalTime means the
 * patient is still admitted. sex is "1" male, "0" female.
 */
public class InHospPatientInfoItem {
    /** 姓名 */
    private String name;
    /** 性别 */
    private String sex;
    /** 年龄 */
    private String age;
    /** 诊断 */
    private String diagResult;
    /** 入院时间 */
    private String inHospitalTime;
    /** 出院时间 */
    private String outHospitalTime;
    /** 床号 */
    private String bedNum;
    /** 病区名称 */
    private String wardName;
    /** 病区ID */
    private String wardNumId;
    /** 医院ID */
    private String hospId;
    /** 住院号 */
    private String processedId;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getDiagResult() {
        return diagResult;
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
    }

    public String getInHospitalTime() {
        return inHospitalTime;
    }

    public String getOutHospitalTime() {
        return outHospitalTime;
    }

    public String getBedNum() {
        return bedNum;
    }

    public String getWardName() {
        return wardName;
    }

    public String getWardNumId() {
        return wardNumId;
    }

    public String getHospId() {
        return hospId;
    }

    public String getProcessedId() {
        return processedId;
    }
}
