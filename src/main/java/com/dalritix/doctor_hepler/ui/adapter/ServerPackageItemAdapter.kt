/*
 * Binds each ServerPackageItem to an item_service row by default, showing a position label plus
 * the item's name, time and price. It also registers four child views for click events, which the
 * hosting screen receives through the adapter's child-click listener.
 */
package com.dalritix.doctor_hepler.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.ServerPackageItem

class ServerPackageItemAdapter(resourceId: Int = R.layout.item_service)
    : BaseQuickAdapter<ServerPackageItem, BaseViewHolder>(resourceId) {

    override fun convert(helper: BaseViewHolder, item: ServerPackageItem?) {
        // adapterPosition is zero-based, so the row at position 0 is labelled "1,".
        helper.setText(R.id.count, "${helper.adapterPosition + 1}" + ",")
        helper.setText(R.id.serverItemName, item?.serverPackageItemName)
        helper.setText(R.id.serverItemTime, item?.serverPackageItemTime)
        helper.setText(R.id.serverItemPrice, item?.serverPackageItemPrice)

        helper.addOnClickListener(R.id.serverNameLayout)
        helper.addOnClickListener(R.id.serverTimeLayout)
        helper.addOnClickListener(R.id.serverPriceLayout)
        helper.addOnClickListener(R.id.deletePackageSym)

    }
}
