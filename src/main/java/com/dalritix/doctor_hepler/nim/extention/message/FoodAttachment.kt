/*
 * Carries a food list in custom chat messages of type 10011. parseData reads the incoming JSON
 * into a FoodModelList through Gson, and packData turns the held list back into a JSONObject for
 * sending.
 */
package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.model.FoodModelList

class FoodAttachment : MessageAttachment(10011) {

    private var foodModelList: FoodModelList? = null

    fun getFoodModelList(): FoodModelList? {
        return foodModelList
    }

    fun setFoodModelList(foodModelList: FoodModelList?) {
        this.foodModelList = foodModelList
    }

    override fun parseData(data: JSON) {
        foodModelList = gson.fromJson(data.toJSONString(), FoodModelList::class.java)
    }

    override fun packData(): JSONObject {
        return JSON.parseObject(foodModelList?.toJson())
    }


}
