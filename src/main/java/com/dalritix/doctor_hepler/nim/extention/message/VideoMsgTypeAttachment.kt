package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** A notice in a video consultation's chat (type 10007), e.g. that a call started or ended. */
class VideoMsgTypeAttachment : MessageAttachment(AttachmentType.CONSULTING_VIDEO_TYPE) {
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
