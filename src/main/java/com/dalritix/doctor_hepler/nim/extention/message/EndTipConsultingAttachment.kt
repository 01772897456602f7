/*
 * Carries a single text under the key "content": parseData reads that key and packData writes it
 * back, so the text survives a round trip.
 */
package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 结束语: the closing words of a consultation (type 9002). */
class EndTipConsultingAttachment : MessageAttachment(AttachmentType.END_TIP_CONSULTING) {
    var content: String? = null

    override fun parseData(data: JSON) {
        content = (data as JSONObject).getString("content")
    }

    override fun packData(): JSONObject {
        val o = JSONObject()
        o["content"] = content
        return o
    }
}
