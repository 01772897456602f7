package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.model.MedicalRecordModel
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 电子病历: one medical record (type 10002), sent by MedicalRecordAction. */
class MedicalRecordAttachment() : MessageAttachment(AttachmentType.MEDICAL_RECORD) {

    var medicalRecordModel: MedicalRecordModel? = null

    constructor(model: MedicalRecordModel?) : this() {
        medicalRecordModel = model
    }

    override fun parseData(data: JSON) {
        medicalRecordModel = gson.fromJson(data.toJSONString(), MedicalRecordModel::class.java)
    }

    override fun packData(): JSONObject {
        // An empty object when there is nothing, so the message still reads back as this type.
        return JSON.parseObject(gson.toJson(medicalRecordModel)) ?: JSONObject()
    }
}
