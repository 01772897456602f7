/*
 * Callers hand each loaded page to setNewsData with its page index; convert shows the title and
 * hides the second line of the shared row layout.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.CourseModel

/**
 * College course rows, one title each.
 */
class ClassifyCourseAdapter(data: List<CourseModel>?) :
    BaseQuickAdapter<CourseModel, BaseViewHolder>(R.layout.item_text_row, data) {

    /**
     * Page 1 replaces the list; later pages are appended.
     */
    fun setNewsData(pageIndex: Int, list: List<CourseModel>?) {
        if (pageIndex == 1) {
            setNewData(list)
        } else if (list != null) {
            addData(list)
        }
    }

    override fun convert(helper: BaseViewHolder, item: CourseModel) {
        helper.setText(R.id.name, item.title)
        helper.setGone(R.id.desc, false)
    }
}
