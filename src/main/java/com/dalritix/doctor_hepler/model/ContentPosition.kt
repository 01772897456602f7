package com.dalritix.doctor_hepler.model

/**
 * Position codes sent with content list requests.
 */
enum class ContentPosition(val value: String) {
    /** 发现页模块 */
    DIS_MOD("DIS_MOD")
}
