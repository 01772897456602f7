/*
 * Shows a one-entry list of treatment template sections and routes a tap to the matching template
 * screen. init fills the list only after medicalTcmPermissions finishes; that request runs for the
 * current user behind a progress dialog and calls back on both success and error. So the list is
 * filled either way, and on failure the error message is toasted as well. skip chooses the next
 * screen by role.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.os.Bundle

import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Callback
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.medical.model.Ttm
import com.dalritix.doctor_hepler.model.PharmacyInfoBean
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.TreatmentTemplateAdapter
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import androidx.recyclerview.widget.RecyclerView

class TreatmentTemplateActivity : BaseActivity() {

    var mTopBar: QMUITopBarLayout? = null
    var mRecyclerView: RecyclerView? = null
    /**
     * Created with the activity and attached in init before any data arrives; setNewData fills it
     * later.
     */
    var mAdapter: TreatmentTemplateAdapter =
        TreatmentTemplateAdapter()

    override fun getLayoutId(): Int {
        return com.dalritix.doctor_hepler.R.layout.activity_treatment_template
    }

    override fun canDragBack(): Boolean {
        return true
    }

    override fun init(savedInstanceState: Bundle?) {
        mTopBar = findViewById(R.id.topbar)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView?.adapter = mAdapter
        initTopBar()
        // The list is built inside the callback, so it stays empty while the request is pending.
        medicalTcmPermissions {
            initGroupListView()
        }
    }

    private fun initTopBar() {
        mTopBar?.addLeftBackImageButton()?.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        mTopBar?.setTitle("模板设置")
    }

    var mPharmacyInfoBean: PharmacyInfoBean? = null


    private fun initGroupListView() {
        // Holds a single entry whose title is the treatment_section1 string, which the click
        // handler matches against.
        val ttmList = arrayOf(
            Ttm(
                getString(com.dalritix.doctor_hepler.R.string.treatment_section1),
                com.dalritix.doctor_hepler.R.mipmap.treatment_section1,
                true,
                ""
            )
        ).toMutableList() as ArrayList<Ttm>?

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val ttm = adapter.data[position] as Ttm
            // Titles are compared as text, so any entry with a different title only shows the
            // not-open toast.
            if (ttm.title == getString(com.dalritix.doctor_hepler.R.string.treatment_section1)) {
                skip()
            } else {
                Utils.showToast(getString(com.dalritix.doctor_hepler.R.string.not_open))
            }
        }
        mAdapter.setNewData(ttmList)

    }


    fun skip() {
        // Nurses go straight to equipment templates; everyone else opens TemplateActivity with -1,
        // its fallback type.
        if (Entity.isNurse()){
            SelectEquOrMedicineTemplateActivity.start(this, SelectEquOrMedicineTemplateActivity.SELECT_EQU)
        }else{
            TemplateActivity.start(this,-1)
        }
    }

    /**
     * 获取权限
     */
    private fun medicalTcmPermissions(callback : Callback) {
        val id = User.getSelf().id
        val progressDialog = Utils.createProgress(this)
        ApiService.medicalTcmPermissions(id, object : ProgressDialogCallBack<PharmacyInfoBean>(progressDialog) {
            override fun onSuccess(response: PharmacyInfoBean) {
                // Stored on the activity; the list is shown whatever the response holds.
                mPharmacyInfoBean = response
                callback.call()
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // The callback runs before the toast, so the list appears even when the request
                // fails.
                callback.call()
                e?.let {
                    Utils.toast(it.message)
                }
            }

        })
    }

}
