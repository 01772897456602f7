package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.model.Consultation

/**
 * A custom message about a patient's consultation (image-text, phone, video, return visit,
 * service): its data is one Consultation, shown by PatientBaseMsgViewHolder and its subclasses.
 */
abstract class PatientBaseAttachment(type: Int) : MessageAttachment(type) {

    var consulting: Consultation? = null

    override fun parseData(data: JSON) {
        consulting = gson.fromJson(data.toJSONString(), Consultation::class.java)
    }

    override fun packData(): JSONObject {
        // An empty object when there is nothing, so the message still reads back as this type.
        return JSON.parseObject(gson.toJson(consulting)) ?: JSONObject()
    }
}
