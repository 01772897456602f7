/*
 * Wraps a nullable list of FoodModel items.
 */
package com.dalritix.doctor_hepler.model

import com.dalritix.doctor_hepler.base.BaseEntity

/**
 * A null goodsList and an empty one are not equal.
 */
data class FoodModelList(
    var goodsList: List<FoodModel>? = null
):BaseEntity()
