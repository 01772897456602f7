/*
 * Binds each TeamGroupModel row: a circular avatar loaded through ImageLoader from headIcon, plus
 * the realName, jobTitle and roleName texts.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.TeamGroupModel

class MyTeamMemberInAdapter(resourceId: Int, roleNames:String=""):BaseQuickAdapter<TeamGroupModel,BaseViewHolder>(resourceId) {

	val roleNames = roleNames
	override fun convert(helper: BaseViewHolder, item: TeamGroupModel?) {

		ImageLoader.loadImageCircle(helper.getView<ImageView>(R.id.icon),item?.headIcon)
		helper.setText(R.id.patientName,item?.realName)
		helper.setText(R.id.career,item?.jobTitle)
		helper.setText(R.id.roleName,item?.roleName)

	}

}
