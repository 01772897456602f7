package com.dalritix.doctor_hepler.model

/**
 * One suggestion from the chief-complaint or diagnosis keyword search.
 */
data class ChiefModel(
    /** 名称 */
    var name: String? = null
)
