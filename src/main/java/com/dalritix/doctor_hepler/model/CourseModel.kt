package com.dalritix.doctor_hepler.model

/**
 * A college course. A non-empty linkAddr opens as a web page.
 */
data class CourseModel(
    /** 课程ID */
    var id: String? = null,
    /** 标题 */
    var title: String? = null,
    /** 外链地址 */
    var linkAddr: String? = null
)
