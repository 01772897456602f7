package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/**
 * The record of a phone consultation's call (type 10005): the consultation id, when the call was
 * made and how long it lasted, as the backend words them.
 */
class PhoneRecordAttachment : MessageAttachment(AttachmentType.CONSULTING_PHONE_RECORD) {
    var consultId: String? = null
    var time: String? = null
    var duration: String? = null

    override fun parseData(data: JSON) {
        val o = data as JSONObject
        consultId = o.getString("consultId")
        time = o.getString("time")
        duration = o.getString("duration")
    }

    override fun packData(): JSONObject {
        val o = JSONObject()
        o["consultId"] = consultId
        o["time"] = time
        o["duration"] = duration
        return o
    }
}
