/*
 * Binds notice rows that show title and time, with a "more" marker and a row click that opens the
 * notice list.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.app.Activity
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.NoticeModel
import com.dalritix.doctor_hepler.notice.NoticeListActivity

class NewNoticeAdapter @JvmOverloads constructor(resourceId: Int = R.layout.item_new_notice_adapter) :
    BaseQuickAdapter<NoticeModel, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: NoticeModel) {
        helper.setText(R.id.content, item.title)
        helper.setText(R.id.time, item.time)
        val s = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        // Only the exact strings "0" to "10" show the marker; "11" or null leaves it INVISIBLE,
        // which keeps its space.
        val contains: Boolean = item.businessType in s
        helper.getView<View>(R.id.more).visibility = if (contains) View.VISIBLE else View.INVISIBLE
        helper.itemView.setOnClickListener { v: View? ->
            if (mContext is Activity) {
                NoticeListActivity.jump(item, mContext as Activity)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
