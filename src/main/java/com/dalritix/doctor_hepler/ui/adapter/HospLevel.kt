package com.dalritix.doctor_hepler.ui.adapter

/**
 * The level of a doctor's hospital, from its hospType code, as the doctor lists show it beside the
 * name (the same table as UserCenterActivity's).
 */
fun getHostLevelByType(type: String) = when (type) {
    "0" -> "医生"
    "1", "2", "3", "4" -> "三级"
    "5", "6", "7" -> "二级"
    "8", "9", "a" -> "一级"
    "z" -> "未知"
    else -> "未知级别"
}
