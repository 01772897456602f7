package com.dalritix.doctor_hepler.nim.extention;

/**
 * Type codes for custom chat attachments. MessageAttachment.toJson writes the code next to the
 * data, so each value here should stay distinct.
 */
public interface AttachmentType {
    int PATIENT_WELCOME_TEXT = 100;//本地消息类型 患者欢迎自语
    int MEDICAL_RECORD = 10002;//电子病历
    int CONSULTING_PHONE=10003;//本地消息类型 电话咨询
    int CONSULTING_VIDEO=10004;//本地消息类型 视频咨询
    int CONSULTING_PHONE_RECORD=10005;//本地消息类型 电话咨询
    int CONSULTING_DOCTOR_SERVICES = 10006;//专病医生服务
    int CONSULTING_VIDEO_TYPE = 10007;//视频咨询聊天标识自定义
    int FAMILY_DOCTOR_TYPE = 10008;//家庭医生
    int TCM_TYPE = 10009;//中药处方
    int PRESCRIPTION_1 = 10010;//主动全科处方
    int PRESCRIPTION_FOOD = 10011;//营养食谱
    int PRESCRIPTION = 9000;//电子处方
    int QUESTIONNAIRE = 9001;//调查问卷
    int END_TIP_CONSULTING = 9002;//结束语
    int PATIENT_INFO = 9004;//补充信息
    int PATIENT_IMAGE_VIDEO = 9005;//接受解读
    int PATIENT_CONSULTING = 9006;//专科咨询
    int PATIENT_RESTORATION = 9008;//康复方案
    int PATIENT_SERVICE = 9009;//公施服务
}
