package com.dalritix.doctor_hepler.model

/**
 * Notice built by the diagnosis-notification dialog after a consultation ends and sent as JSON to
 * forDotActivity. No screen reads a field of it.
 */
class AppNoticeInfo
