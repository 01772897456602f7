package com.dalritix.doctor_hepler.model;

/**
 * Data for the team invitation card: the doctor, the team and the two QR code contents.
 */
public class InvitationModel {
    /** 医生头像 */
    public String medicalIcon;
    /** 医生姓名 */
    public String medicalName;
    /** 医院 */
    public String medicalHosp;
    /** 团队名称 */
    public String teamName;
    /** 邀请医生二维码 */
    public String qrCode;
    /** 邀请患者二维码 */
    public String invitationPatientQrCode;
}
