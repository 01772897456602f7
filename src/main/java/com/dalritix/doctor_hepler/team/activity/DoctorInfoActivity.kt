/*
 * Fills a read-only member card from a TeamGroupModel that start puts into the intent; initView
 * does all the work and initData stays empty because nothing is fetched. The role and group rows
 * are always filled, then hidden when the caller says the member is not in the doctor's own team.
 */
package com.dalritix.doctor_hepler.team.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.TeamGroupModel

/**
 * A team member's card: avatar, name, title, hospital, department, and (in the doctor's own team)
 * the member's role and group.
 */
class DoctorInfoActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_doctor_info

    override fun initView() {
        hideEmptyView()
        setTitle(getString(R.string.screens1_doctor_info))
        // If the extra is missing or is not a TeamGroupModel, the method returns here with the
        // title set and every field left at its layout default.
        val model = intent.getSerializableExtra(EXTRA_DATA) as? TeamGroupModel ?: return
        // Defaults to false, so a caller that leaves the flag out gets the card without role and
        // group.
        val isMyTeam = intent.getBooleanExtra(EXTRA_IS_MY_TEAM, false)
        // The personal avatar wins; medicalIcon is used only when headIcon is null, so an empty
        // headIcon would still be passed on.
        ImageLoader.loadImageCircle(findViewById<ImageView>(R.id.doctorAvatar), model.headIcon ?: model.medicalIcon)
        findViewById<TextView>(R.id.doctorName).text = model.realName ?: model.medicalName
        // A null value becomes an empty suffix, so the label still shows on its own, e.g. the
        // job-title label followed by nothing.
        findViewById<TextView>(R.id.doctorJobTitle).text = getString(R.string.screens1_label_job_title) + (model.jobTitle ?: "")
        findViewById<TextView>(R.id.doctorHosp).text = getString(R.string.screens1_label_hosp) + (model.hospName ?: "")
        findViewById<TextView>(R.id.doctorDept).text = getString(R.string.screens1_label_dept) + (model.deptName ?: "")
        val role = findViewById<TextView>(R.id.doctorRole)
        val group = findViewById<TextView>(R.id.doctorGroup)
        role.text = getString(R.string.screens1_label_role) + (model.roleName ?: "")
        group.text = getString(R.string.screens1_label_group) + (model.groupName ?: "")
        if (!isMyTeam) {
            role.visibility = android.view.View.GONE
            group.visibility = android.view.View.GONE
        }
    }

    override fun initData() {
    }

    companion object {
        private const val EXTRA_DATA = "data"
        private const val EXTRA_IS_MY_TEAM = "is_my_team"

        @JvmStatic
        fun start(context: Context?, model: TeamGroupModel, isMyTeam: Boolean) {
            // A null context starts nothing.
            context ?: return
            // The model goes in as a Serializable extra, which initView reads back under the same
            // key.
            context.startActivity(Intent(context, DoctorInfoActivity::class.java)
                .putExtra(EXTRA_DATA, model).putExtra(EXTRA_IS_MY_TEAM, isMyTeam))
        }
    }
}
