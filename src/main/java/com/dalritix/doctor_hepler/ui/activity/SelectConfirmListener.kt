package com.dalritix.doctor_hepler.ui.activity

import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog
import org.simple.eventbus.EventBus

/**
 * Confirm of "use this template?" on the template search: the template goes to the prescription
 * screen ("select_template") and the search screen that showed the dialog closes.
 */
class SelectConfirmListener(
    private val templateItem: TemplateItem,
    private val dialog: NoticeDialog
) : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(templateItem, "select_template")
        dialog.activity?.finish()
    }
}
