/*
 * Shows the teams a user has joined as collapsible rows, each holding a nested list of members.
 * Every bind builds a new member adapter, fills it from medicalTeamMembers and sets the expanded
 * state from the model's isShow flag. A row tap flips isShow and animates the arrow. A tap on a
 * member passes that member's userMedical to onMemberSelected.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.DApplication
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.MedicalTeamMember
import com.dalritix.doctor_hepler.model.MyJoinTeamItem
import com.dalritix.doctor_hepler.model.UserMedical

class MyJoinTeamNameAdapter(resourceId: Int = R.layout.item_my_team_member_out,val onMemberSelected:(UserMedical)->Unit):
	BaseQuickAdapter<MyJoinTeamItem, BaseViewHolder>(resourceId) {


	override fun convert(helper: BaseViewHolder, teamItem: MyJoinTeamItem?) {


		// A missing team or team name falls back to a fixed placeholder label.
		val teamName = teamItem?.teamName?:"无名称"

		helper.setText(R.id.teamName, teamName)
		val showDetail = helper.getView<ImageView>(R.id.showDetail)
		val recycler = helper.getView<RecyclerView>(R.id.recyclerViewShowTeamMember)
		// A new layout manager and inner adapter are created on every bind, so a recycled row
		// never keeps another team's members.
		recycler.layoutManager = LinearLayoutManager(helper.itemView.context).apply { orientation = LinearLayoutManager.VERTICAL }
		val innerAdapter = MyJoinTeamMemberAdapter()
		recycler.adapter = innerAdapter
		// Expansion state lives on the model, not the view, so it survives scrolling. Any running
		// arrow animation is cancelled and the rotation set directly, so a recycled holder shows
		// 90 when expanded and 0 when collapsed.
		val expanded = teamItem?.isShow == true
		recycler.visibility = if (expanded) View.VISIBLE else View.GONE
		showDetail.animate().cancel()
		showDetail.rotation = if (expanded) 90f else 0f

		teamItem?.medicalTeamMembers?.forEach {
			innerAdapter.addData(it)
		}


		// A missing member list shows "0"; otherwise the list's size is shown, even if it is
		// empty.
		if(teamItem?.medicalTeamMembers?.size!=null){
			helper.getView<TextView>(R.id.memberCount).text = teamItem?.medicalTeamMembers?.size.toString()
		}else{
			helper.getView<TextView>(R.id.memberCount).text = "0"
		}


		// The new angle is chosen from the state before the toggle: a collapsed row becomes
		// visible and rotates to 90, and an expanded one hides and returns to 0.
		helper.itemView.setOnClickListener { view ->

			val angle = if (teamItem!!.isShow) {
				recycler.visibility = View.GONE
				0f
			} else {
				recycler.visibility = View.VISIBLE
				90f
			}
			teamItem.isShow = !teamItem.isShow
			showDetail.animate().rotation(angle)

			SensorsDataAutoTrackHelper.trackViewOnClick(view)
		}

		// The click position indexes the inner adapter's data, which holds exactly the members
		// added above.
		innerAdapter.setOnItemClickListener { _, _, position ->
			onMemberSelected(innerAdapter.data[position].userMedical)
		}

	}


	class MyJoinTeamMemberAdapter(resourceId: Int = R.layout.item_my_team_member_in):
		BaseQuickAdapter<MedicalTeamMember, BaseViewHolder>(resourceId) {


		/**
		 * Binds one team member: a sex-based default icon, replaced by the head icon when one
		 * exists, then the name, role, hospital level, hospital, department and a doctor or nurse
		 * label.
		 */
		override fun convert(helper: BaseViewHolder, medicalTeamMember: MedicalTeamMember?) {

			// Sex "0" picks the women icon; any other value, including null, picks the man icon.
			if(medicalTeamMember?.userMedical?.userMedicalInfo?.sex=="0"){
				helper.getView<ImageView>(R.id.icon).setImageResource(R.mipmap.icon_women)
			}else{
				helper.getView<ImageView>(R.id.icon).setImageResource(R.mipmap.icon_man)
			}

			if(medicalTeamMember?.userMedical?.headIcon!=null){

				ImageLoader.into(helper.getView<ImageView>(R.id.icon),medicalTeamMember?.userMedical?.headIcon!!)

			}



			val patientName = medicalTeamMember?.userMedical?.realName
			helper.setText(R.id.patientName,patientName)

			// A leader ("1") gets a fixed creator label instead of the role's name.
			if(medicalTeamMember?.isLeader=="1"){
				helper.setText(R.id.career,"团队创建人")
			}else{
				helper.setText(R.id.career,medicalTeamMember?.medicalTeamRole?.roleName)
			}

			// toString turns a missing hospType into the text "null" before it is passed to
			// getHostLevelByType.
			val hostLevel = medicalTeamMember?.userMedical?.userMedicalOrg?.yznHosp?.hospType.toString()
			helper.setText(R.id.hospLevel,getHostLevelByType(hostLevel))

			val hostName = medicalTeamMember?.userMedical?.userMedicalOrg?.yznHosp?.hospName
			helper.setText(R.id.hospName,hostName)

			val deptName = medicalTeamMember?.userMedical?.userMedicalOrg?.yznHospDept?.deptName
			helper.setText(R.id.deptName, deptName)

			// Role "2" shows the nurse string, and every other value shows the doctor string.
			helper.setText(R.id.roleName,if(medicalTeamMember?.role=="2"){DApplication.getContext().getString(R.string.nurse)} else{DApplication.getContext().getString(R.string.doctor)})

			// INVISIBLE hides the sign count but keeps its space in the layout.
			helper.getView<LinearLayout>(R.id.signCountSym).visibility = View.INVISIBLE



		}



	}

}
