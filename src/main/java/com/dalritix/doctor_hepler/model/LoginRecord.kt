package com.dalritix.doctor_hepler.model

/**
 * 系统登录记录模型类
 */
data class LoginRecord(
    val userId: String,          // 用户ID
    val appVersion: String,      // 应用版本
    val appType: String,         // 应用类型
    val loginPort: String,       // 登录终端
    val clientVersion: String,   // 设备版本
    val clientNumber: String,    // 设备串号
    val loginType: String,       // 登录类型
    val browserName: String,     // 浏览器名称
    val browserVersion: String   // 浏览器版本
)
