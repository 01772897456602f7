package com.dalritix.doctor_hepler.model

/**
 * Workbench counts: patients and reception (appHomePatientCount) or tasks (appHomeTaskCount).
 */
data class HomeWorkModel(
    /** 待接诊 */
    var todoReceptionTotal: Int? = null,
    /** 服务中 */
    var receptioningTotal: Int? = null,
    /** 粉丝数 */
    var myfansTotal: String? = null,
    /** 患者数 */
    var myPatientTotal: String? = null,
    /** 签约患者数 */
    var signPatientTotal: String? = null,
    /** 好评率 */
    var evaluateRate: String? = null,
    /** 待领取任务 */
    var todoReceiveTotal: Int? = null,
    /** 已领取任务 */
    var receivedTotal: Int? = null,
    /** 可参加会议 */
    var joinMeetTotal: Int? = null
)
