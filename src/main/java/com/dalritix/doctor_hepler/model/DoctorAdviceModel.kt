package com.dalritix.doctor_hepler.model

/**
 * Doctor's advice for a Chinese medicine prescription: the taboo and usage-time options (picked
 * ones have isSelected "1") and free text.
 */
data class DoctorAdviceModel(
    /** 禁忌 */
    var tabooList: List<ContraindicationModel>? = null,
    /** 服药时间 */
    var timeList: List<ContraindicationModel>? = null,
    /** 其他医嘱 */
    var doctorAdviceStr: String? = null
)
