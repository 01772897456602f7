package com.dalritix.doctor_hepler.model

import java.io.Serializable

/**
 * The user's IM account.
 */
data class ImUser(
    /** IM账号 */
    var imAccid: String? = null,
    /** IM令牌 */
    var token: String? = null,
    /** 昵称 */
    var name: String? = null
) : Serializable
