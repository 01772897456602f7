package com.dalritix.doctor_hepler.model

import java.io.Serializable

/**
 * Images of a medical record; picture lists the image addresses separated by "|".
 */
data class ImageData(
    /** 图片,以"|"分隔 */
    var picture: String? = null
) : Serializable
