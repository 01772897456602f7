/*
 * Shows one patient's header (avatar, name, sex and age) from the PatientInfo passed by start(),
 * loads the current user's tag list for that patient and lets the user switch tags on and off
 * before saving. initView wires the list, the empty view and the OK button. initData then reads
 * the patient and starts the load. Tapping a row flips that tag's tagContainsPatientFlag in place
 * in the adapter's data. The OK button sends that same list back, posts a change event, then
 * closes through the finish extension.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.common.finish
import com.dalritix.doctor_hepler.common.showToastAll
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.PatientTagModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.PatientAddTagAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

import org.simple.eventbus.EventBus

class PatientAddTagActivity : BaseToolbarActivity() {
    /**
     * Stays null until initData reads it from the intent; both requests take patientId from it.
     */
    var info: PatientInfo? = null
    /**
     * The adapter's data is the working copy of the tags: taps change its items directly and
     * addPatientTags sends it as is.
     */
    val adapter = PatientAddTagAdapter()

    override fun getLayoutId() = R.layout.activity_patient_add_tag

    override fun rootViewColor() = R.color.colorF5F7F9

    override fun initView() {
        setTitle("添加标签")
        hideEmptyView()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.getItem(i) as PatientTagModel
            // A null flag counts as false, so the first tap on such a tag sets it to true.
            item.tagContainsPatientFlag = !(item.tagContainsPatientFlag ?: false)
            adapter.notifyDataSetChanged()
        }
        // The adapter shows this view when it has no tags; its addTagTv link opens
        // CreatePatientTagActivity.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_patient_add_tag, null)
        emptyView.findViewById<View>(R.id.addTagTv).setOnClickListener { CreatePatientTagActivity.start(this) }
        adapter.emptyView = emptyView
        findViewById<QMUIRoundButton>(R.id.okButton).setOnClickListener { addPatientTags() }
    }

    override fun initData() {
        // Needs the "data" extra that start() puts in; if it is missing, the cast throws.
        info = intent.getSerializableExtra("data") as PatientInfo
        val img_head: ImageView = findViewById(R.id.img_head)
        ImageLoader.loadPatientAvatar(img_head, info?.sex, info?.headIcon)

        val tv_nickname: TextView = findViewById(R.id.tv_nickname)
        tv_nickname.text = info?.userName

        val tv_male: TextView = findViewById(R.id.tv_male)
        // A missing age becomes an empty string before formatting.
        tv_male.text = Entity.getSexAndAge(info?.sex, info?.age?.toString() ?: "")
        getMedicalPatientTags()
    }

    private fun getMedicalPatientTags() {
        val userId = User.getSelf().id
        val patientId = info?.patientId
        // A null dialog is passed, so no progress dialog appears while the list loads.
        ApiService.getMedicalPatientTags(userId, patientId, object : ProgressDialogCallBack<List<PatientTagModel>>(null) {

            override fun onSuccess(data: List<PatientTagModel>) {
                adapter.setNewData(data)
                // The group shows only when at least one tag came back; an empty list hides it.
                val visibility = if (data.size > 0) View.VISIBLE else View.GONE
                findViewById<Group>(R.id.group).visibility = visibility
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    private fun addPatientTags() {
        val userId = User.getSelf().id
        val patientId = info?.patientId
        // Every tag is sent, including those whose flag is false or null, not just the selected
        // ones.
        val tagList = adapter.data
        val progress: IProgressDialog = Utils.createProgress(this)
        ApiService.addPatientTags(userId, patientId, tagList, object : ProgressDialogCallBack<String>(progress) {

            override fun onSuccess(data: String) {
                // The event is posted before the response is parsed, so it goes out whatever the
                // parsed result is.
                EventBus.getDefault().post("TAG_NAME_CHANGE", "TAG_NAME_CHANGE")
                val result = Utils.parseResponseResult(data)
                result.showToastAll().finish(this@PatientAddTagActivity)
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, info: PatientInfo) {
            val intent = Intent(context, PatientAddTagActivity::class.java)
                    .putExtra("data", info)
            context.startActivity(intent)
        }
    }
}
