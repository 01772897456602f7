package com.dalritix.doctor_hepler.model

/**
 * A taboo or usage-time option of the Chinese medicine advice. isSelected is "1" when chosen.
 */
data class ContraindicationModel(
    /** 名称 */
    var name: String? = null,
    /** 是否选中 "1"选中 */
    var isSelected: String? = null
)
