/*
 * Binds a DoctorServiceBean into a service card with name, description, price and duration. The
 * constructor's type decides whether selection is shown: only type "1" shows the checkbox and
 * colours the border by isSelect. Every mode keeps a detail link that opens DoctorServiceActivity.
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
import com.dalritix.doctor_hepler.model.DoctorServiceBean
import com.dalritix.doctor_hepler.ui.activity.DoctorServiceActivity

class DoctorServiceLBListAdapterNew(val type:String)
    : BaseQuickAdapter<DoctorServiceBean, BaseViewHolder>(R.layout.item_doctor_service_lb_list_new) {
    override fun convert(helper: BaseViewHolder, item: DoctorServiceBean?) {
        helper.setText(R.id.title, item?.serviceName)
        helper.setText(R.id.remark, item?.serviceDesc)
        helper.setText(R.id.price, Utils.formatMoneyCNY(item?.servicePrice.toString()))
        // A serviceDays of "-1" shows the permanent-service label. Any other value is followed by
        // the day suffix, so "30" becomes "30天".
        helper.setText(R.id.time,if(item?.serviceDays=="-1") "永久服务" else "${item?.serviceDays}天")

        // The checkbox is hidden first on every bind, so a recycled view never keeps a visible
        // checkbox in a mode other than type "1".
        helper.getView<ImageView>(R.id.checkbox).visibility = View.GONE
        if(type=="1"){
            helper.getView<ImageView>(R.id.checkbox).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.checkbox).isSelected = item?.isSelect== true

            // The border is restyled only in type "1", and the cast requires a
            // QMUIRoundLinearLayout root with a QMUIRoundButtonDrawable background.
            val drawable = (helper.itemView as QMUIRoundLinearLayout).background as QMUIRoundButtonDrawable
            val color = if (item?.isSelect == true) R.color.main_color else R.color.white
            drawable.setStroke(2, mContext.resources.getColor(color))
        }

        helper.getView<View>(R.id.detail).setOnClickListener { view ->
            DoctorServiceActivity.start(helper.itemView.context, item?.basicId ?: "",item?.userId?:"","1")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
