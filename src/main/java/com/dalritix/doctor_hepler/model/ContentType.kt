package com.dalritix.doctor_hepler.model

/**
 * Kinds of content in the discover tab. value is the contentType the server uses (HOT, the mixed
 * recommendation, sends an empty type); description is the tab title.
 */
enum class ContentType(val value: String, val description: String) {
    HOT("", "精选"),
    INFORMATION("information", "资讯"),
    VIDEO("video", "视频"),
    ACTIVITY("activity", "活动"),
    LIVE("live", "直播")
}
