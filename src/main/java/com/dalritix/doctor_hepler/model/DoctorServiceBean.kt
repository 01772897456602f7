/*
 * Holds one doctor service package as mutable, nullable fields, plus signed and multi-select flags
 * that default to false.
 */
package com.dalritix.doctor_hepler.model

/**
 * Every property sits in the constructor, so equals and hashCode also compare isSelect; toggling
 * selection changes equality.
 */
data class DoctorServiceBean(
    /** 服务ID */
    var id: String? = null,
    /** 医生ID */
    var userId: String? = null,
    /** 基础套餐ID */
    var basicId: String? = null,
    /** 服务名称 */
    var serviceName: String? = null,
    /** 服务图片 */
    var serviceImage: String? = null,
    /** 服务说明 */
    var serviceDesc: String? = null,
    /** 服务价格 */
    var servicePrice: Long? = null,
    /** 服务天数 */
    var serviceDays: String? = null,
    /** 基础服务 */
    var basicService: String? = null,
    /** 增值服务 */
    var giftService: String? = null,
    /** 签约套餐 */
    var sign: Boolean = false,
    /** 多选状态 */
    var isSelect:Boolean =false
)
