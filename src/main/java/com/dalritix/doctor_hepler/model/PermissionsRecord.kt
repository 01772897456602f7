package com.dalritix.doctor_hepler.model

/**
 * 权限授权记录：登录用户在本机授予了哪些权限
 */
data class PermissionsRecord(
    val userId: String,          // 用户ID
    val appVersion: String,      // 应用版本
    val appType: String,         // 应用类型
    val clientVersion: String,   // 系统版本|版本号
    val clientName: String,      // 设备名称
    val permissions: String      // 已授予的权限，逗号分隔
)
