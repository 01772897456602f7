package com.dalritix.doctor_hepler.model;

import java.io.Serializable;

/**
 * One consultation (image-text, phone or video) with its patient. type is "imageTextConsult",
 * "phoneConsult" or "videoConsult"; status is a numeric code as a string. Travels in intents as
 * "EXTRA_CONSULTATION", so it is Serializable. hasUnRead is set by the list when a chat message
 * arrives.
 */
public class Consultation implements Serializable {
    /** 咨询ID */
    private String id;
    /** 咨询类型 */
    private String type;
    /** 咨询状态 */
    private String status;
    /** 患者ID */
    private String patientId;
    /** 患者身份证ID */
    private String patientIdcardId;
    /** 患者姓名 */
    private String patientName;
    /** 患者性别 1男 0女 */
    private String patientSex;
    /** 患者年龄 */
    private String patientAge;
    /** 患者头像 */
    private String patientHeadIcon;
    /** 性别(复诊消息) */
    private String sex;
    /** 年龄(复诊消息) */
    private String age;
    /** 病情描述 */
    private String illDescribe;
    /** 病情图片,以"|"分隔 */
    private String illInfo;
    /** 图文咨询类型,"0"为加急 */
    private String imageTextType;
    /** 资料类型,"0"为患者上传的图片 */
    private String literatureType;
    /** 处方编号 */
    private String prescriptionNo;
    /** 咨询次数,"1"为首次 */
    private String consultNum;
    /** 预约时间 */
    private String orderTime;
    /** 结束时间 */
    private String endTime;
    /** 实际结束时间 */
    private String actualEndTime;
    /** 创建时间 */
    private String createTime;
    /** 更新时间 */
    private String updateTime;
    /** 创建人 */
    private String createBy;
    /** 结束反馈 */
    private String endFeedback;
    /** 拒绝原因 */
    private String refuseConsult;
    /** 是否退款,"1"为已退款 */
    private String refund;
    /** 价格 */
    private String price;
    /** 咨询时长 */
    private Long consultLength;
    /** 是否有未读消息 */
    private Boolean hasUnRead;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientIdcardId() {
        return patientIdcardId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientHeadIcon() {
        return patientHeadIcon;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getIllDescribe() {
        return illDescribe;
    }

    public String getIllInfo() {
        return illInfo;
    }

    public String getImageTextType() {
        return imageTextType;
    }

    public String getLiteratureType() {
        return literatureType;
    }

    public String getPrescriptionNo() {
        return prescriptionNo;
    }

    public String getConsultNum() {
        return consultNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getActualEndTime() {
        return actualEndTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getEndFeedback() {
        return endFeedback;
    }

    public String getRefuseConsult() {
        return refuseConsult;
    }

    public String getRefund() {
        return refund;
    }

    public String getPrice() {
        return price;
    }

    public Long getConsultLength() {
        return consultLength;
    }

    public Boolean getHasUnRead() {
        return hasUnRead;
    }

    public void setHasUnRead(Boolean hasUnRead) {
        this.hasUnRead = hasUnRead;
    }
}
