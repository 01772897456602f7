package com.dalritix.doctor_hepler.model;

import java.io.Serializable;
import java.util.List;

/**
 * An electronic medical record: hospital, diagnosis, doctor, images and prescriptions. chatId,
 * signType and inHosp are set by the screen that opens the record, not by the server.
 */
public class ElecMedRecord implements Serializable {
    /** 患者ID */
    private String patientId;
    /** 处方号 */
    private String prescrNum;
    /** 医院名称 */
    private String hospitalName;
    /** 诊断 */
    private String diagnose;
    /** 医生姓名 */
    private String doctorUserName;
    /** 图片资料 */
    private ImageData imageData;
    /** 处方列表 */
    private List<Prescription> advisingList;
    /** 会话ID */
    private String chatId;
    /** 签约类型 */
    private String signType;
    /** 是否住院 */
    private boolean inHosp;

    public String getPatientId() {
        return patientId;
    }

    public String getPrescrNum() {
        return prescrNum;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public String getDoctorUserName() {
        return doctorUserName;
    }

    public ImageData getImageData() {
        return imageData;
    }

    public List<Prescription> getAdvisingList() {
        return advisingList;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public boolean isInHosp() {
        return inHosp;
    }

    public void setInHosp(boolean inHosp) {
        this.inHosp = inHosp;
    }
}
