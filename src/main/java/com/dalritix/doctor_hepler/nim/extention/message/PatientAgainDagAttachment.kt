package com.dalritix.doctor_hepler.nim.extention.message

import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 复诊复方: a consultation message (type AttachmentType.PATIENT_RESTORATION). */
class PatientAgainDagAttachment : PatientBaseAttachment(AttachmentType.PATIENT_RESTORATION)
