package com.dalritix.doctor_hepler.base

/**
 * A page that names its own tab.
 */
interface FragmentPage {
    fun getTitle(): String
}
