package com.bridenia.kt_test.customView

/**
 * A role choice of RoleViewWheelPicker: id "-1" (all), "1" (doctor) or "2" (nurse), and the name
 * the wheel shows (the wheel draws toString()).
 */
data class RoleItem(val id: String, val name: String) {
    override fun toString(): String = name
}
