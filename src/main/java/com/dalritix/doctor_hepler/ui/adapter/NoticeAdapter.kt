/*
 * Binds nullable notice items, marks unread ones and exposes the lookUp button as a child click.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.NoticeItem

class NoticeAdapter @JvmOverloads constructor(resourceId: Int = R.layout.item_notice) :
    BaseQuickAdapter<NoticeItem?, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: NoticeItem?) {
        helper.setText(R.id.timeTittle, item?.createTime)
        helper.setText(R.id.tittle, item?.title)
        helper.setText(R.id.content, item?.content)
        // The unread marker shows unless isLookup is exactly "1", so a null item or a null value
        // shows it too.
        helper.setVisible(R.id.newNoticeSym, item?.isLookup != "1")
        helper.addOnClickListener(R.id.lookUp) //这里增加子item点击事件监听
    }
}
