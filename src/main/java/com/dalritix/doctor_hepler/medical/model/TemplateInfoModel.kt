package com.dalritix.doctor_hepler.medical.model

/**
 * A Chinese-medicine prescription template as sent when saving one.
 */
data class TemplateInfoModel(
    var id: String? = null,
    var orgId: String? = null,
    var orgName: String? = null,
    var title: String? = null,
    var tcmTemplateList: List<TCMInfoModel>? = null,
    var userId: String? = null,
    var type: String? = null,
    var createTime: String? = null,
    var updateTime: String? = null,
    var deleted: Boolean = false
)
