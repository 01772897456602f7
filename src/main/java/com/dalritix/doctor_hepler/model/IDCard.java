package com.dalritix.doctor_hepler.model;

/**
 * Result of recognising an ID card photo. fileUrl is the uploaded photo; checkIdNumberAndName is
 * "2" when the number and name do not match.
 */
public class IDCard {
    /** 姓名 */
    private String name;
    /** 身份证号 */
    private String idNumber;
    /** 出生日期 */
    private String brithday;
    /** 住址 */
    private String address;
    /** 民族 */
    private String nationality;
    /** 朝向 */
    private String direction;
    /** 性别 */
    private String sex;
    /** 图片地址 */
    private String fileUrl;
    /** 号码与姓名校验结果 */
    private String checkIdNumberAndName;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getBrithday() {
        return brithday;
    }

    public String getAddress() {
        return address;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDirection() {
        return direction;
    }

    public String getSex() {
        return sex;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getCheckIdNumberAndName() {
        return checkIdNumberAndName;
    }
}
