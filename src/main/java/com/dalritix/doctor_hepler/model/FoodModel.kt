/*
 * Describes one goods item, with amount and unit price held as nullable strings.
 */
package com.dalritix.doctor_hepler.model

import com.dalritix.doctor_hepler.base.BaseEntity

/**
 * Every parameter has a default, so it can be built with no arguments.
 */
data class FoodModel(
    var amount: String? = null,
    var company: String? = null,
    var genericName: String? = null,
    var goodsImg: String? = null,
    var key: String? = null,
    var productId: String? = null,
    var spec: String? = null,
    var unitPrice: String? = null
) : BaseEntity()
