package com.dalritix.doctor_hepler.base

import com.google.gson.Gson
import java.io.Serializable

/**
 * Common parent of the plain data models (FoodModel, FoodModelList): Serializable, and written out as
 * JSON by toJson.
 */
open class BaseEntity : Serializable {
    fun toJson(): String = Gson().toJson(this)
}
