package com.dalritix.doctor_hepler.nim.extention.message

import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 电话咨询: a consultation message (type AttachmentType.CONSULTING_PHONE). */
class PhoneConsultAttachment : PatientBaseAttachment(AttachmentType.CONSULTING_PHONE)
