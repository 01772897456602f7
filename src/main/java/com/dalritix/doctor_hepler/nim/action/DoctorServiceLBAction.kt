/*
 * Adds a chat panel button that first fetches the doctor's service packages by medical id, then
 * builds a bottom sheet in code with a list and a send button. The selection is stored on the
 * DoctorServiceBean objects through isSelect, and the send button reads it back to fill the card's
 * FamilyDoctorModel.
 */
package com.dalritix.doctor_hepler.nim.action

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.DoctorServiceBean
import com.dalritix.doctor_hepler.model.FamilyDoctorModel
import com.dalritix.doctor_hepler.nim.extention.message.FamilyDoctorAttachment
import com.dalritix.doctor_hepler.ui.adapter.DoctorServiceLBListAdapterNew
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

/**
 * 大夫服务: a bottom sheet lists the doctor's service packages; the one picked is sent into the
 * chat as a family-doctor card (FamilyDoctorAttachment), which opens the service when tapped.
 */
class DoctorServiceLBAction : BaseAction(R.mipmap.icon_action_doctor_service, R.string.action_doctor_service) {

    override fun onClick() {
        val activity = activity
        // The request runs under the progress dialog handed to the callback.
        ApiService.findUserServicePackageListNew(Entity.getMedicalId(),
            object : ProgressDialogCallBack<List<DoctorServiceBean>?>(Utils.createProgress(activity)) {
                override fun onSuccess(t: List<DoctorServiceBean>?) {
                    // A null or empty list ends here with a toast, so the sheet never opens with
                    // no rows.
                    if (t.isNullOrEmpty()) {
                        Utils.showToast("暂无服务")
                        return
                    }
                    showServices(activity, t)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    Utils.toast(e)
                }
            })
    }

    /** The list and a send button, built in code; a tap selects one service. */
    private fun showServices(activity: Activity, items: List<DoctorServiceBean>) {
        val adapter = DoctorServiceLBListAdapterNew("1")
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        adapter.bindToRecyclerView(list)
        adapter.setNewData(items)
        // Single choice: each tap rewrites isSelect on every item, so tapping position 2 of four
        // leaves only items[2] selected.
        adapter.setOnItemClickListener { _, _, position ->
            items.forEachIndexed { i, item -> item.isSelect = i == position }
            // A full refresh is needed because up to two rows change state.
            adapter.notifyDataSetChanged()
        }
        val send = Button(activity)
        send.text = "发送"
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.addView(list)
        root.addView(send)
        val dialog = DialogUtils.showBottomSheetComm(activity, root)
        send.setOnClickListener {
            // With no row tapped, the first item whose isSelect was already true is taken; if
            // there is none, a toast shows and the sheet stays open.
            val item = items.firstOrNull { it.isSelect }
            if (item == null) {
                Utils.showToast("请选择服务")
                return@setOnClickListener
            }
            // showBottomSheetComm may return null; then nothing is dismissed, but the message is
            // still sent.
            dialog?.dismiss()
            // The service fields go into the drug-named fields of FamilyDoctorModel: serviceName
            // to drugName, serviceImage to drugImage and serviceDesc to remark.
            val model = FamilyDoctorModel()
            model.id = item.id
            model.drugName = item.serviceName
            model.drugImage = item.serviceImage
            model.remark = item.serviceDesc
            sendMessage(MessageBuilder.createCustomMessage(account, sessionType, FamilyDoctorAttachment(model)))
        }
    }
}
