package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.model.FamilyDoctorModel
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 家庭医生: one of the doctor's service packages (type 10008), sent by DoctorServiceLBAction. */
class FamilyDoctorAttachment() : MessageAttachment(AttachmentType.FAMILY_DOCTOR_TYPE) {

    var familyDoctorModel: FamilyDoctorModel? = null

    constructor(model: FamilyDoctorModel?) : this() {
        familyDoctorModel = model
    }

    override fun parseData(data: JSON) {
        familyDoctorModel = gson.fromJson(data.toJSONString(), FamilyDoctorModel::class.java)
    }

    override fun packData(): JSONObject {
        // An empty object when there is nothing, so the message still reads back as this type.
        return JSON.parseObject(gson.toJson(familyDoctorModel)) ?: JSONObject()
    }
}
