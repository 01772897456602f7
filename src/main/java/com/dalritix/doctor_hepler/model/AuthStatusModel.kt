package com.dalritix.doctor_hepler.model

/**
 * Authentication data shown on the phone-consultation authorisation screen. Travels as JSON.
 */
data class AuthStatusModel(
    /** 姓名 */
    var name: String? = null,
    /** 手机号码 */
    var phone: String? = null,
    /** 身份证号码 */
    var idCard: String? = null,
    /** 头像 */
    var photo: String? = null
)
