/*
 * Lists RoleInfo rows by roleName. A tap on a row's showDetail view calls onItemChildClickListener
 * with the row's itemView, this adapter and the adapter position, then reports the click for
 * tracking.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.RoleInfo

class MyTeamMemberOutAdapter(resourceId: Int,val showCountAndDetail:Boolean=true):BaseQuickAdapter<RoleInfo,BaseViewHolder>(resourceId) {


	override fun convert(helper: BaseViewHolder, item: RoleInfo?) {

		// The item must not be null, because the non-null assertion throws on a null entry.
		val teamName = item!!.roleName
		helper.setText(R.id.teamName, teamName)

		helper.getView<ImageView>(R.id.showDetail)

				.setOnClickListener { view ->
					onItemChildClickListener?.invoke(helper.itemView,this,helper.adapterPosition)
					SensorsDataAutoTrackHelper.trackViewOnClick(view)
				}

	}

	/**
	 * When no callback is set, a tap is only tracked.
	 */
	var onItemChildClickListener: ((View, MyTeamMemberOutAdapter, Int) -> Unit)? = null

	fun setOnItemChildClickListener1(onItemChildClickListener: (View, MyTeamMemberOutAdapter, Int) -> Unit) {
		this.onItemChildClickListener= onItemChildClickListener
	}

}
