package com.dalritix.doctor_hepler.model

/**
 * A course label shown as a tab in the college screen; the tab carries the whole model as its tag.
 */
data class ContentLabelModel(
    /** 标签ID */
    var id: String? = null,
    /** 标签名称 */
    var labelName: String? = null
)
