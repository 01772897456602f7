package com.dalritix.doctor_hepler.model

/**
 * A global configuration entry; configData is the JSON text of the configuration.
 */
data class GlobalConfigModel(
    /** 配置内容 */
    var configData: String? = null
)
