/*
 * Runs the template editor in medicine mode: medicine texts, selector and type "1".
 */
package com.dalritix.doctor_hepler.ui.activity

/** 新建/编辑药品模板. */
class AddMedicineTemplateActivity : AddTemplateActivity() {
    override fun isMedicine() = true
}
