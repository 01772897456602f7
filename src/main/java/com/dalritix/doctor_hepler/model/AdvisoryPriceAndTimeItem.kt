package com.dalritix.doctor_hepler.model

import java.io.Serializable

/**
 * Price and duration of one consultation service. price is in fen (cents) and consultLength in
 * seconds; both default to 0 so Java callers can do arithmetic without a null check.
 */
data class AdvisoryPriceAndTimeItem(
    /** 价格(分) */
    var price: Int = 0,
    /** 时长(秒) */
    var consultLength: Int = 0
) : Serializable
