/*
 * Turns the JSON of custom IM messages into typed attachments, and builds that JSON back. parse
 * reads the integer "type" and takes "data" as an array or an object. It maps the type to an
 * attachment class and lets that class fill itself through fromJson. packData writes the same
 * {type, data} envelope that parse reads.
 */
package com.dalritix.doctor_hepler.nim.extention.message

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

class MessageParser : MsgAttachmentParser {

    override fun parse(json: String): MsgAttachment? {
        try {
            val `object` = JSON.parseObject(json)
            val type = `object`.getInteger(KEY_TYPE)
            // type 9004 carries an array, every other type an object
            val data: JSON? = if (type != null && 9004 == type) {
                `object`.getJSONArray(KEY_DATA)
            } else {
                `object`.getJSONObject(KEY_DATA)
            }
            Log.d("MessageParser", "parse: type $type")
            if (type != null && 10011 == type) {
                Log.d("MessageParser", "parse: $data")
            }
            var attachment: MessageAttachment? = null
            // && binds tighter than ||, so this is (type != null && type == 9000) || type ==
            // 10010. Both types share PrescriptionAttachment, which is given the type.
            if (type != null && 9000 == type || type == 10010) {
                attachment = PrescriptionAttachment(type)
            } else if (type != null && 10011 == type) {
                attachment = FoodAttachment()
            } else if (type != null && 9001 == type) {
            } else if (type == 9004) {
                attachment = RecommendDoctorAttachment()
            } else if (type == 9005) {
                attachment = PatientImageVideoAttachment()
            } else if (type == 9006) {
                attachment = PatientConsultingAttachment()
            } else if (type == 9002) {
                attachment = EndTipConsultingAttachment()
            } else if (type == 9009) {
                attachment = PatientServiceAttachment()
            } else if (type == 9008) {
                attachment = PatientAgainDagAttachment()
            } else if (type == 10002) {
                attachment = MedicalRecordAttachment()
            } else if (type == 10003) {
                attachment = PhoneConsultAttachment()
            } else if (type == 10004) {
                attachment = VideoConsultAttachment()
            } else if (type == 10005) {
                attachment = PhoneRecordAttachment()
            } else if (type == 10006) {
                attachment = DoctorServiceAttachment()
            } else if (type == 10007) {
                attachment = VideoMsgTypeAttachment()
            } else if (type == 10008) {
                attachment = FamilyDoctorAttachment()
            } else if (type == 10009) {
                attachment = TCMAttachment()
            }
            // An unlisted or missing type leaves attachment null, so fromJson is skipped and parse
            // returns null.
            attachment?.fromJson(data)
            return attachment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any failure returns null: malformed JSON, or a "data" member whose shape does not match
        // the type. The exception is printed first.
        return null
    }

    companion object {

        @JvmStatic
        fun packData(type: Int, data: JSON?): String {
            val json = JSONObject()
            json[KEY_TYPE] = type
            // A null data leaves the key out, so the receiving parse finds no member and passes
            // null to fromJson. For example, packData(10011, obj) gives
            // {"type":10011,"data":{...}}.
            if (data != null) {
                json[KEY_DATA] = data
            }
            return json.toJSONString()
        }

        private const val KEY_TYPE = "type"
        private const val KEY_DATA = "data"
    }
}
