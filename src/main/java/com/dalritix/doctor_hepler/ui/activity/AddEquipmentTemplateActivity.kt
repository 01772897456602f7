/*
 * Runs the template editor in equipment mode: equipment texts, selector and type "2".
 */
package com.dalritix.doctor_hepler.ui.activity

/** 新建/编辑器械模板. */
class AddEquipmentTemplateActivity : AddTemplateActivity() {
    override fun isMedicine() = false
}
