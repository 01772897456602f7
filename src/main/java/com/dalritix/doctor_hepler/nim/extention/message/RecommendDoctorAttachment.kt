package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.reflect.TypeToken
import com.dalritix.doctor_hepler.model.RecommendDoctorModel
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/**
 * The doctors recommended to a patient (type 9004). Unlike the other types its data is an array,
 * which MessageParser reads as one, so toJson packs the list itself.
 */
class RecommendDoctorAttachment : MessageAttachment(AttachmentType.PATIENT_INFO) {

    var data: List<RecommendDoctorModel>? = null

    override fun parseData(data: JSON) {
        this.data = gson.fromJson(data.toJSONString(), object : TypeToken<List<RecommendDoctorModel>>() {}.type)
    }

    /** Not used: toJson writes the list as the data array. */
    override fun packData(): JSONObject? {
        return null
    }

    override fun toJson(b: Boolean): String {
        return MessageParser.packData(type, JSON.parseArray(gson.toJson(data ?: emptyList<RecommendDoctorModel>())))
    }
}
