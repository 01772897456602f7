package com.dalritix.doctor_hepler.model

/**
 * One result of the workbench search: the matched record (source) and the highlighted fragments.
 */
data class HomeRecommendModel(
    var source: Source? = null,
    var highlight: Highlight? = null
) {
    /**
     * The matched record. type is "patientConsult", "doctorTeam" or "medicalTask".
     */
    data class Source(
        var type: String? = null,
        /** 搜索标题 */
        var searchTitle: String? = null,
        /** 标签,以","分隔 */
        var tag: String? = null,
        /** 患者性别 */
        var sex: String? = null,
        /** 患者年龄 */
        var age: String? = null,
        /** 患者头像 */
        var patientAvatar: String? = null,
        /** 业务类型 */
        var businessType: String? = null,
        /** 业务状态 */
        var businessStatus: String? = null,
        /** 签约发起人ID */
        var signInitiatorId: String? = null,
        /** 团队头像 */
        var teamAvatar: String? = null,
        /** 团队长姓名 */
        var leaderName: String? = null,
        /** 领取状态,"0"为已领取 */
        var receiveFlag: String? = null
    )

    /**
     * Highlighted fragments of the match, as HTML.
     */
    data class Highlight(
        var content: List<String>? = null
    )
}
