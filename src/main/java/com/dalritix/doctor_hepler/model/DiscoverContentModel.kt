package com.dalritix.doctor_hepler.model

/**
 * A content item of the discover feed, tagged with the name of the tab it was loaded for. The
 * feed uses its own rows: news 1, activity banner 2, big video 4, small live 6, and a footer row
 * (contentType "Footer") that reads "学习更多>>" (7) under the video tab and keeps the layout's
 * text (5) elsewhere.
 */
class DiscoverContentModel : ContentModel() {
    /** 所属标签名称 */
    var tabName: String? = null

    override fun getItemType(): Int = when (contentType) {
        FOOTER -> if (tabName == ContentType.VIDEO.description) 7 else 5
        ContentType.ACTIVITY.value -> 2
        ContentType.VIDEO.value -> 4
        ContentType.LIVE.value -> 6
        else -> 1
    }

    companion object {
        private const val FOOTER = "Footer"
    }
}
