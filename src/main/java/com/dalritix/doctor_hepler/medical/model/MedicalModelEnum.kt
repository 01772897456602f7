package com.dalritix.doctor_hepler.medical.model

/**
 * Service types in the medicine kit's service tab; value is compared with MedicalModel.type.
 */
enum class MedicalModelEnum(val value: String) {
    /** 家庭医生服务 */
    FAMILY_DOCTOR("4"),
    /** 量表服务 */
    SCALE("5")
}
