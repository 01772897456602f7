package com.dalritix.doctor_hepler.model

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A message of the medicine helper. Its row kind follows its content: with an attach (rich JSON)
 * it is a picture-and-text row (2), with only a msgBody a text row (3), and with neither a time
 * row (1) showing createTime.
 */
data class HelperMsgModel(
    /** 时间 */
    var createTime: String? = null,
    /** 消息内容 */
    var msgBody: String? = null,
    /** 图文内容(JSON) */
    var attach: String? = null,
    /** 业务类型,"1"为资讯 */
    var businessType: String? = null
) : MultiItemEntity {
    override fun getItemType(): Int = when {
        !TextUtils.isEmpty(attach) -> 2
        msgBody != null -> 3
        else -> 1
    }
}
