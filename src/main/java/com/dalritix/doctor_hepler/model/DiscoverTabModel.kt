package com.dalritix.doctor_hepler.model

/**
 * An entry of the discover tab's module grid. moduleKey names the page it opens.
 */
data class DiscoverTabModel(
    /** 模块标识 */
    var moduleKey: String? = null,
    /** 模块名称 */
    var moduleName: String? = null
)
