package com.dalritix.doctor_hepler.model

/**
 * A patient's evaluation with the gift sent along.
 */
data class CommentItem(
    /** 患者姓名 */
    var patientName: String? = null,
    /** 患者头像 */
    var patientIcon: String? = null,
    /** 礼物数量 */
    var giftAmount: String? = null,
    /** 礼物单位 */
    var giftUnit: String? = null,
    /** 礼物名称 */
    var giftName: String? = null,
    /** 评价内容 */
    var evaluate: String? = null,
    /** 评价时间 */
    var createTime: String? = null
)
