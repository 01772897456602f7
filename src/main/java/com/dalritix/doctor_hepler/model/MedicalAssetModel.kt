package com.dalritix.doctor_hepler.model

/**
 * A task or shortcut on the workbench and mine pages. jumpFlag 1 means it can be opened: by its
 * H5 page when jumpH5Url is set, otherwise by jumpNative. Items built in the app are clickable, so
 * jumpFlag defaults to 1. icon is an image URL from the server or a mipmap id for local items.
 */
data class MedicalAssetModel @JvmOverloads constructor(
    /** 任务名称 */
    var taskTypeDesc: String? = null,
    var jumpH5Url: String? = null,
    var icon: Any? = null,
    var sourceKey: String? = null,
    var taskType: String? = null,
    var jumpFlag: Int? = 1,
    var appSourceVersionListVO: SourceVersion? = null,
    @Transient var jumpNative: () -> Unit = {}
) {
    /** The version entry of a task's source; its sourceKey is checked before the page opens. */
    data class SourceVersion(var sourceKey: String? = null)
}
