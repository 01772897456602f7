package com.dalritix.doctor_hepler.model

/**
 * Consultation info fetched after a consultation ends. patientId and userMedicalId are filled in
 * by the caller before it is handed on.
 */
data class ConsultInfo(
    /** 患者ID */
    var patientId: String? = null,
    /** 医生ID */
    var userMedicalId: String? = null,
    /** 是否参加打点活动 */
    var hasJoinDotActivity: Boolean? = null
)
