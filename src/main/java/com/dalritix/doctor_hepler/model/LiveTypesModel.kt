package com.dalritix.doctor_hepler.model

/**
 * How a live status is shown: its text, its text colour (a colour string) and the badge
 * backgrounds of the small and the big layouts.
 */
data class LiveTypesModel(
    val statusStr: String,
    val statusColor: String,
    val smallBgRes: Int,
    val bigBgRes: Int
)
