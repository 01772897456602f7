package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.model.DoctorServiceRecordModel
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 专病医生服务: one doctor-service record (type 10006). */
class DoctorServiceAttachment : MessageAttachment(AttachmentType.CONSULTING_DOCTOR_SERVICES) {

    var doctorServiceRecordModel: DoctorServiceRecordModel? = null

    override fun parseData(data: JSON) {
        doctorServiceRecordModel = gson.fromJson(data.toJSONString(), DoctorServiceRecordModel::class.java)
    }

    override fun packData(): JSONObject {
        // An empty object when there is nothing, so the message still reads back as this type.
        return JSON.parseObject(gson.toJson(doctorServiceRecordModel)) ?: JSONObject()
    }
}
