/*
 * Binds a FansModel follower into a row with name, update time, optional source, sex and age, and
 * avatar. Each visibility and text is set on both branches, so a recycled row does not keep values
 * from the item it showed before.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.FansModel

class FansAdapter(resourceId: Int = R.layout.item_fans_adapter) :
        BaseQuickAdapter<FansModel, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: FansModel?) {
        helper.setText(R.id.name, item?.name)
        helper.setText(R.id.time, item?.updateTime)
        // Source type "4" hides the source row. Every other value, including null, shows it.
        if("4"==item?.sourceType){
            helper?.getView<View>(R.id.ll_source)?.visibility=View.GONE
        }else{
            helper?.getView<View>(R.id.ll_source)?.visibility=View.VISIBLE
        }
        // Sex and age are shown only when the status is "0". Otherwise the field is cleared.
        if (item != null && "0" == item.status) {
            helper.setText(R.id.age, Entity.getSexAndAge(item.sex, item.age))
        } else {
            helper.setText(R.id.age, "")
        }
        helper.setText(R.id.source, item?.sourceName)

        // The avatar loader receives sex as well as the head icon, so it can use both when
        // choosing the image.
        ImageLoader.loadPatientAvatar(helper.getView<ImageView>(R.id.avatar), item?.sex, item?.headIcon)
    }
}
