package com.dalritix.doctor_hepler.model

/**
 * Latest app version published by the server. versionCode defaults to 0 so it compares directly
 * with the installed version code.
 */
data class AppVersion(
    /** 版本名 */
    var version: String? = null,
    /** 版本号 */
    var versionCode: Int = 0,
    /** 版本说明 */
    var versionDesc: String? = null,
    /** 是否强制更新 */
    var isForce: Boolean? = null,
    /** 首页指引图,以"|"分隔 */
    var versionBanner: String? = null
)
