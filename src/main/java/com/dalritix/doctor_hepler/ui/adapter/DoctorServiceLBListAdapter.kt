/*
 * Binds a MedicalModel service package into a selectable card with title, remark and price.
 * Selection is shown twice: by the checkbox's selected state and by the colour of the card's
 * rounded border. A detail link on the card opens DoctorServiceActivity for that item.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.ui.activity.DoctorServiceActivity

class DoctorServiceLBListAdapter(resourceId: Int = R.layout.item_doctor_service_lb_list)
    : BaseQuickAdapter<MedicalModel, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: MedicalModel?) {
        helper.setText(R.id.title, item?.drugName)
        helper.setText(R.id.remark, item?.remark)
        // A null price becomes the string "null" before it is formatted, because toString is
        // called on the nullable value.
        helper.setText(R.id.price, Utils.formatMoneyCNY(item?.price.toString()))
        helper.getView<ImageView>(R.id.checkbox).isSelected = item?.isSelect == true

        // The item layout's root must be a QMUIRoundLinearLayout with a QMUIRoundButtonDrawable
        // background, or this cast throws.
        val drawable = (helper.itemView as QMUIRoundLinearLayout).background as QMUIRoundButtonDrawable
        val color = if (item?.isSelect == true) R.color.main_color else R.color.white
        // A 2-pixel stroke uses the main colour for a selected card and white otherwise.
        drawable.setStroke(2, mContext.resources.getColor(color))

        // The listener is set again on every bind, so a recycled view opens the item it is
        // currently showing. A null id is passed as an empty string.
        helper.getView<View>(R.id.detail).setOnClickListener { view ->
            DoctorServiceActivity.start(helper.itemView.context, item?.id ?: "")
            // The click is reported by hand to Sensors Data, because the listener is attached at
            // runtime.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
