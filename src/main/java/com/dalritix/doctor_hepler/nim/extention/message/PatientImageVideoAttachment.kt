/*
 * Copies twelve string fields one-to-one between the message JSON and the properties. parseData
 * reads each by its key, and packData writes each back under the same key, so a packed-then-parsed
 * message keeps every field. A key that is absent reads as null.
 */
package com.dalritix.doctor_hepler.nim.extention.message

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/**
 * 接受解读: a patient's request to read their images or videos (type 9005); the bubble opens
 * PatientImageVideoActivity with these fields.
 */
class PatientImageVideoAttachment : MessageAttachment(AttachmentType.PATIENT_IMAGE_VIDEO) {
    var id: String? = null
    var name: String? = null
    var hosp: String? = null
    var dept: String? = null
    var time: String? = null
    var details: String? = null
    var picture: String? = null
    var img1: String? = null
    var img2: String? = null
    var img3: String? = null
    var img4: String? = null
    var img5: String? = null

    override fun parseData(data: JSON) {
        // The data must be a JSON object here; for any other JSON the cast throws.
        val o = data as JSONObject
        id = o.getString("id")
        name = o.getString("name")
        hosp = o.getString("hosp")
        dept = o.getString("dept")
        time = o.getString("time")
        details = o.getString("details")
        picture = o.getString("picture")
        img1 = o.getString("img1")
        img2 = o.getString("img2")
        img3 = o.getString("img3")
        img4 = o.getString("img4")
        img5 = o.getString("img5")
    }

    /**
     * These keys must match those in parseData; a key renamed on one side only loses that field.
     */
    override fun packData(): JSONObject {
        val o = JSONObject()
        o["id"] = id
        o["name"] = name
        o["hosp"] = hosp
        o["dept"] = dept
        o["time"] = time
        o["details"] = details
        o["picture"] = picture
        o["img1"] = img1
        o["img2"] = img2
        o["img3"] = img3
        o["img4"] = img4
        o["img5"] = img5
        return o
    }
}
