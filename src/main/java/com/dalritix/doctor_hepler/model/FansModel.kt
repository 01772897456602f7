package com.dalritix.doctor_hepler.model

/**
 * A follower of the doctor. Sex and age are shown only when status is "0"; the source row is
 * hidden when sourceType is "4".
 */
data class FansModel(
    /** 姓名 */
    var name: String? = null,
    /** 头像 */
    var headIcon: String? = null,
    /** 性别 */
    var sex: String? = null,
    /** 年龄 */
    var age: String? = null,
    /** 状态 */
    var status: String? = null,
    /** 来源类型 */
    var sourceType: String? = null,
    /** 来源名称 */
    var sourceName: String? = null,
    /** 关注时间 */
    var updateTime: String? = null
)
