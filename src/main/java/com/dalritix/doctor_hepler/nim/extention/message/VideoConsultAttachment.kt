package com.dalritix.doctor_hepler.nim.extention.message

import com.dalritix.doctor_hepler.nim.extention.AttachmentType

/** 视频咨询: a consultation message (type AttachmentType.CONSULTING_VIDEO). */
class VideoConsultAttachment : PatientBaseAttachment(AttachmentType.CONSULTING_VIDEO)
