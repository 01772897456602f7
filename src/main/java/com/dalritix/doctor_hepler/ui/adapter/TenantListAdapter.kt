package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TenantModel

/**
 * Tenants (organisations) the doctor can go online for, one name each.
 */
class TenantListAdapter : BaseQuickAdapter<TenantModel, BaseViewHolder>(R.layout.item_text_row) {
    override fun convert(helper: BaseViewHolder, item: TenantModel) {
        helper.setText(R.id.name, item.tenantName)
        helper.setGone(R.id.desc, false)
    }
}
