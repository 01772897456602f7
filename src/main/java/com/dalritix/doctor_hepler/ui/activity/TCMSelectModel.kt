package com.dalritix.doctor_hepler.ui.activity

import com.dalritix.doctor_hepler.medical.model.TCMInfoModel

/**
 * The chosen Chinese medicines handed between SelectTCMActivity and PrescriptionTCMActivity as
 * JSON (Gson): the list and its summary line, e.g. "共3味，30g，¥9.00".
 */
data class TCMSelectModel(
    var tip: String? = null,
    var tcmList: List<TCMInfoModel>? = null
)
