package com.dalritix.doctor_hepler.nim.extention.message

import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 公施服务: a consultation message (type AttachmentType.PATIENT_SERVICE). */
class PatientServiceAttachment : PatientBaseAttachment(AttachmentType.PATIENT_SERVICE)
