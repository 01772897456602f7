package com.dalritix.doctor_hepler.medical.model

/**
 * An entry of the treatment template page: title, icon, whether it is open, and its page url.
 */
data class Ttm(
    var title: String? = null,
    var icon: Int = 0,
    var isOpen: Boolean = false,
    var url: String? = null
)
