package com.dalritix.doctor_hepler.model

import java.io.Serializable

/**
 * A hospital. toString() gives the hospital name, which is what the wheel picker shows.
 */
data class HospModel(
    /** 医院ID */
    var id: String? = null,
    /** 医院名称 */
    var hospName: String? = null
) : Serializable {
    override fun toString(): String = hospName ?: ""
}
