package com.dalritix.doctor_hepler.model

/**
 * The doctor's promotion card info, handed unchanged to the QR share dialog. No screen reads a
 * field of it.
 */
class JsObject
