package com.dalritix.doctor_hepler.nim.extention.message

import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 中药处方: a prescription message of type 10009, shown like the other prescriptions. */
class TCMAttachment : PrescriptionAttachment(AttachmentType.TCM_TYPE)
