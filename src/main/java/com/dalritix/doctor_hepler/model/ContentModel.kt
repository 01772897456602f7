package com.dalritix.doctor_hepler.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * One piece of content (news, video, activity, live) or banner entry. In ContentModelAdapter an
 * activity shows as a banner row (type 2) and every other content as a list row (type 3), whose
 * look depends on viewItemType().
 */
open class ContentModel : MultiItemEntity, Serializable {
    /** 内容ID */
    var contentId: String? = null
    /** 标题 */
    var title: String? = null
    /** 内容类型,见ContentType.value */
    var contentType: String? = null
    /** 封面 */
    var coverImg: String? = null
    /** 发布者 */
    var createName: String? = null
    /** 发布时间 */
    var busTime: String? = null
    /** 浏览次数 */
    var viewNum: Int? = null
    /** 是否精选 */
    var jxFlag: Boolean? = null
    /** 直播状态 */
    var status: String? = null
    /** 回放类型,0为无回放 */
    var replayType: Int? = null
    /** 详情页地址 */
    var h5Url: String = ""
    /** 任务ID */
    var busTaskId: String? = null
    /** 轮播图 */
    var bannerImageUrl: String? = null
    /** 轮播图跳转地址 */
    var bannerJumpUrl: String? = null

    /** The content type that decides how a list row looks. */
    fun viewItemType(): String? = contentType

    override fun getItemType(): Int = if (contentType == ContentType.ACTIVITY.value) 2 else 3
}
