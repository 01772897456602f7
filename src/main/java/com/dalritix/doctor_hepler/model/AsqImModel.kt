package com.dalritix.doctor_hepler.model

/**
 * One questionnaire entry carried in a tip message's remote extension.
 */
data class AsqImModel(
    /** 标题 */
    var title: String? = null,
    /** 问卷页面地址 */
    var h5Url: String? = null
)
