package com.dalritix.doctor_hepler.nim.extention.message

import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 专科咨询 (图文咨询): a consultation message (type AttachmentType.PATIENT_CONSULTING). */
class PatientConsultingAttachment : PatientBaseAttachment(AttachmentType.PATIENT_CONSULTING)
