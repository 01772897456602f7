package com.dalritix.doctor_hepler.model

import java.io.Serializable

/**
 * A team the doctor belongs to. userId is the team owner; teamChatId is the IM team;
 * isNewMsg and isSelect are list state set by the screens.
 */
data class JoinTeamModel(
    /** 团队ID */
    var id: String? = null,
    /** 团队名称 */
    var teamName: String? = null,
    /** 团队说明 */
    var description: String? = null,
    /** 团队头像 */
    var headIcon: String? = null,
    /** 成员人数 */
    var memberNum: Int? = null,
    /** 团队长ID */
    var userId: String? = null,
    /** 团队长姓名 */
    var userName: String? = null,
    /** IM群ID */
    var teamChatId: String? = null,
    /** 是否有新消息 */
    var isNewMsg: Boolean = false,
    /** 是否选中 */
    var isSelect: Boolean = false
) : Serializable
