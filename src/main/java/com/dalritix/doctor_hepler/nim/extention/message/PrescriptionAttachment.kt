package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/**
 * A prescription message: type 9000 (电子处方) or 10010 (主动全科处方); no type means 9000. Its data
 * is one Prescription.
 */
open class PrescriptionAttachment(type: Int?) : MessageAttachment(type ?: AttachmentType.PRESCRIPTION) {

    var prescription: Prescription? = null

    override fun parseData(data: JSON) {
        prescription = gson.fromJson(data.toJSONString(), Prescription::class.java)
    }

    override fun packData(): JSONObject {
        // An empty object when there is nothing, so the message still reads back as this type.
        return JSON.parseObject(gson.toJson(prescription)) ?: JSONObject()
    }
}
