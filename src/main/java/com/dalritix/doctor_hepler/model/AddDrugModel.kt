package com.dalritix.doctor_hepler.model

/**
 * Request body for adding several drugs to the doctor's medicine chest at once.
 */
data class AddDrugModel(
    /** 医生ID */
    var userId: String? = null,
    /** 药品ID列表 */
    var drugIdArr: List<String>? = null
)
