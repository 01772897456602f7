package com.dalritix.doctor_hepler.model

/**
 * A diagnosis from the disease dictionary; searched by name, disease code or entry code.
 */
data class Diagnosis(
    /** 疾病名称 */
    var diseaseName: String? = null,
    /** 疾病编码 */
    var diseaseCode: String? = null,
    /** 输入码 */
    var enterCode: String? = null
)
