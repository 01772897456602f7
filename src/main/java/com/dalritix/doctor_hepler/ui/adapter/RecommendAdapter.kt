package com.dalritix.doctor_hepler.ui.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R

/**
 * Search suggestions. Each is HTML (the matched part is marked up) shown in a TextView that is
 * itself the child-click view, so the screen reads the plain text back from the clicked view.
 */
class RecommendAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.name, Html.fromHtml(item ?: ""))
        helper.setGone(R.id.desc, false)
        helper.addOnClickListener(R.id.name)
    }
}
