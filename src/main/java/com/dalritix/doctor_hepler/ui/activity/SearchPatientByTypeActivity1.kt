/*
 * The type extra, defaulting to OUT_HOSP, chooses three things together: the hint text, the
 * adapter class and the search endpoint. A search starts from the keyboard's editor action when
 * the box is not empty. Each reply goes to show(), which toggles the empty picture and loads the
 * adapter. A tapped row's item is serialized with fastjson, and the screen finishes with the type
 * as the result code. Views other than the search box are reached through Kotlin synthetic
 * properties of the layout.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.InHospPatientInfoItem
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem
import com.dalritix.doctor_hepler.model.SignTeam
import com.dalritix.doctor_hepler.ui.adapter.InHospAdapter1
import com.dalritix.doctor_hepler.ui.adapter.OutHospAdapter1
import com.dalritix.doctor_hepler.ui.adapter.SignTeamMemberAdapter1
import com.zhouyou.http.callback.ProgressDialogCallBack
import kotlinx.android.synthetic.main.activity_search_patient_by_type.*

/**
 * Searches one kind of patient for a prescription (1 history, 2 in hospital, 3 signed) by name;
 * the tapped patient goes back as JSON under DATA_KEY, with the kind as the result code.
 */
class SearchPatientByTypeActivity1 : BaseActivity() {
    private var type = OUT_HOSP

    override fun getLayoutId(): Int = R.layout.activity_search_patient_by_type

    override fun init(savedInstanceState: Bundle?) {
        type = intent.getIntExtra(TYPE_KEY, OUT_HOSP)
        val editText = findViewById<EditText>(R.id.searchEdit)
        // The caller's title wins; without one, the kind's own name fills the search format
        // string.
        editText.hint = getString(R.string.screens1_search_format, intent.getStringExtra(TITTLE_KEY) ?: getString(when (type) {
            IN_HOSP -> R.string.screens1_kind_in_hosp
            SIGN_HOSP -> R.string.screens1_kind_sign_hosp
            else -> R.string.screens1_kind_out_hosp
        }))
        // Any editor action starts the search with the untrimmed text; returning false leaves the
        // action unconsumed.
        editText.setOnEditorActionListener { _, _, _ ->
            if (editText.text.isNotEmpty()) search(editText.text.toString())
            false
        }
        clearEditText.setOnClickListener { editText.setText("") }
        cancelClick.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Must pair with search(): each endpoint's item type matches the adapter picked here, and
        // the unchecked cast in show() relies on that.
        val adapter: BaseQuickAdapter<*, *> = when (type) {
            IN_HOSP -> InHospAdapter1()
            SIGN_HOSP -> SignTeamMemberAdapter1()
            else -> OutHospAdapter1()
        }
        adapter.setOnItemClickListener { a, _, position ->
            setResult(type, Intent().putExtra(DATA_KEY, JSON.toJSONString(a.getItem(position))))
            finish()
        }
        recyclerView.adapter = adapter
    }

    private fun <T> show(list: List<T>?) {
        // INVISIBLE keeps the picture's space in the layout; a null reply shows the picture and
        // loads an empty list.
        emptyBgPic.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        @Suppress("UNCHECKED_CAST")
        (recyclerView.adapter as BaseQuickAdapter<T, *>).setNewData(list ?: emptyList())
    }

    private fun search(key: String) {
        // Any type other than 2 or 3 searches outpatients, as everywhere else in this class.
        when (type) {
            IN_HOSP -> ApiService2.getInHospPatienListByName(key, object : ProgressDialogCallBack<ArrayList<InHospPatientInfoItem>>(null) {
                override fun onSuccess(list: ArrayList<InHospPatientInfoItem>?) = show(list)
            })
            SIGN_HOSP -> ApiService2.getSignPatientByName(key, object : ProgressDialogCallBack<ArrayList<SignTeam>>(null) {
                override fun onSuccess(list: ArrayList<SignTeam>?) = show(list)
            })
            else -> ApiService2.getOutHospPatienListByName(key, object : ProgressDialogCallBack<ArrayList<OutHospPatientInfoItem>>(null) {
                override fun onSuccess(list: ArrayList<OutHospPatientInfoItem>?) = show(list)
            })
        }
    }

    companion object {
        /**
         * The request code start() uses; the result code is the type.
         */
        const val REQUEST_CODE = 10
        const val TYPE_KEY = "typeKey"
        const val TITTLE_KEY = "tittle_key"
        const val DATA_KEY = "data"
        const val OUT_HOSP = 1
        const val IN_HOSP = 2
        const val SIGN_HOSP = 3

        /** Opened for a result (request code 10); title names the kind, as the caller labels it. */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, type: Int, title: String? = null) {
            activity.startActivityForResult(Intent(activity, SearchPatientByTypeActivity1::class.java)
                .putExtra(TYPE_KEY, type).putExtra(TITTLE_KEY, title), REQUEST_CODE)
        }
    }
}
