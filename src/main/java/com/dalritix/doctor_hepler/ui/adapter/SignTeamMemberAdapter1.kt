/*
 * Reuses the search_item_layout row for SignTeam records. It fills only the sex marker, the
 * patient's name and the age, and hides the bed, disease, stay-length and department text views
 * along with the department image.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.SignTeam

class SignTeamMemberAdapter1(resourceId: Int = R.layout.search_item_layout) : BaseQuickAdapter<SignTeam, BaseViewHolder>(resourceId) {
    override fun convert(helper: BaseViewHolder, item: SignTeam?) {
        // Sex code "1" selects the male marker; anything else, null included, gets the female one.
        helper.getView<ImageView>(R.id.sexSymImage).setImageResource(if (item?.patientIdcard?.sex == "1") R.mipmap.sex_man_sym else R.mipmap.sex_women_sym)
        helper.setText(R.id.patientName, item?.patientIdcard?.name)
        // Age is concatenated with 岁 only when present.
        helper.setText(R.id.patientAge, item?.patientIdcard?.age?.let { "${it}岁" })
        // These views are hidden on every bind, so this adapter never shows the layout's other
        // fields.
        helper.getView<TextView>(R.id.bedNum).visibility = View.GONE
        helper.getView<TextView>(R.id.diseaseName).visibility = View.GONE
        helper.getView<TextView>(R.id.liveDays).visibility = View.GONE
        helper.getView<TextView>(R.id.deptName).visibility = View.GONE
        helper.getView<ImageView>(R.id.deptPic).visibility = View.GONE

    }
}
