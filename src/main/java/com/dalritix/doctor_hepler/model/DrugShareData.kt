package com.dalritix.doctor_hepler.model

/**
 * One share of a service by an assisting doctor: who shared, when, how often it sold, and the
 * link behind the share QR code.
 */
data class DrugShareData(
    /** 协助人姓名 */
    var assistMedicalName: String? = null,
    /** 协助人电话 */
    var assistMedicalPhone: String? = null,
    /** 协助人职称 */
    var assistMedicalJobTitle: String? = null,
    /** 协助人科室 */
    var assistMedicalDeptName: String? = null,
    /** 创建时间 */
    var createTime: String? = null,
    /** 次数 */
    var amount: String? = null,
    /** 分享地址 */
    var shareUrl: String? = null
)
