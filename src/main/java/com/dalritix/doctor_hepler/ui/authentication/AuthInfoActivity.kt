/*
 * Builds the authentication screen at runtime. initView reads the signed-in user's medical info
 * and appends one labelled text row per field into the layout's scroll container. It then adds one
 * image per non-empty certificate picture. initData does nothing, and start opens the screen.
 */
package com.dalritix.doctor_hepler.ui.authentication

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.User
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * The doctor's authentication data as submitted: name, ID number, hospital, department, title,
 * qualification number and the certificate pictures.
 */
class AuthInfoActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_scroll_container

    override fun initView() {
        hideEmptyView()
        setTitle(getString(R.string.screens1_auth_info))
        // With no signed-in user or no medical info, the screen shows only its title, because the
        // method returns before adding any rows.
        val info = User.getSelf()?.userMedicalInfo ?: return
        val container = findViewById<LinearLayout>(R.id.scrollContainer)
        addRow(container, R.string.screens1_label_name, info.name)
        addRow(container, R.string.screens1_label_id_number, info.idNumber)
        addRow(container, R.string.screens1_label_hosp, info.hosp)
        addRow(container, R.string.screens1_label_dept, info.dept)
        addRow(container, R.string.screens1_label_job_title, info.jobTitle)
        addRow(container, R.string.screens1_label_qualification_code, info.qualificationCardCode)
        // Null and empty picture addresses are dropped, so only pictures with an address get an
        // image view.
        val pictures = listOf(info.certificateCard, info.qualificationCard, info.professionalCard, info.employCard)
            .filter { !it.isNullOrEmpty() }
        // The certificates label is added once, with an empty value, and only when at least one
        // picture is left.
        if (pictures.isNotEmpty()) addRow(container, R.string.screens1_label_certificates, "")
        // Each picture gets full width and a fixed 200dp height converted to pixels; FIT_CENTER
        // keeps its proportions inside that box.
        val size = AutoSizeUtils.dp2px(this, 200f)
        pictures.forEach {
            val image = ImageView(this)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            container.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size))
            ImageLoader.load(image, it)
        }
    }

    private fun addRow(container: LinearLayout, label: Int, value: String?) {
        val row = TextView(this)
        // The label string is a prefix, so a null value leaves only the label.
        row.text = getString(label) + (value ?: "")
        row.textSize = 15f
        row.setTextColor(0xFF333333.toInt())
        row.setPadding(0, AutoSizeUtils.dp2px(this, 8f), 0, AutoSizeUtils.dp2px(this, 8f))
        container.addView(row)
    }

    override fun initData() {
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthInfoActivity::class.java))
        }
    }
}
