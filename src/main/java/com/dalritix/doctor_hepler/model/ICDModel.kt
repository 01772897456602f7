package com.dalritix.doctor_hepler.model

/**
 * An ICD code picked in the Flutter module and posted on the event bus. No screen reads a field
 * of it.
 */
class ICDModel
