/*
 * Lets a doctor build a list of equipment items for one patient and submit it as a prescription.
 * The patient arrives as an intent extra, and its bizTypes are then refreshed from the server.
 * Items come in through two paths: the search screen posts an EVENT_MEDICINE event that opens
 * EquipmentInfoListActivity1, whose result is added to the list, or a chosen template replaces the
 * whole list. The adapter's data is the only store of selected items; editPos records which row an
 * edit or delete applies to. After every change, refreshTotalPrice recomputes the total, the count
 * and the empty image.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.ui.SearchMedicalActivity
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter1
import com.zhouyou.http.callback.ProgressDialogCallBack
import kotlinx.android.synthetic.main.activity_prescription_in_work2.*
import org.simple.eventbus.Subscriber

class PrescriptionInWorkActivity2 : BaseActivity() {

    var patientInfo: PatientInfo? = null

    /**
     * Index of the last row clicked. It is set only by the item child click, and then read by a
     * MOD_MEDICINE result and by the delete_sym event, so both act on that row.
     */
    var editPos = 0

    companion object {
        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val EXTRA_DATA = "EXTRA_DATA"

        @JvmStatic
        fun start(context: FragmentActivity, requestCode: Int, patientInfo: PatientInfo?) {
            val intent = Intent(context, PrescriptionInWorkActivity2::class.java)
            intent.putExtra(EXTRA_DATA, patientInfo)
            context.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * adapter.data is the working list of selected items, and every add, edit, delete, total and
     * submit goes through it.
     */
    val adapter = MedicineListAdapter1(isMedicine = false)



    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_in_work2
    }

    override fun init(savedInstanceState: Bundle?) {
        toolbarInOpenOderEquActivity2.setTitle("器械")
        toolbarInOpenOderEquActivity2.addLeftBackImageButton()
            .setOnClickListener { finish() }

        equRecyclerView.run {
            val linearLayoutManager = LinearLayoutManager(this@PrescriptionInWorkActivity2)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            layoutManager = linearLayoutManager
            adapter = this@PrescriptionInWorkActivity2.adapter
        }

        adapter.setOnItemChildClickListener { _, _, position ->
            editPos = position
            val item = adapter.data[position]
            val intent = Intent(this@PrescriptionInWorkActivity2, EquipmentInfoListActivity1::class.java)
            intent.putExtra("data", Gson().toJson(item))
            startActivityForResult(intent, 10086)
        }

        addMedicineImage1.setOnClickListener {
            // A new item is offered only while fewer than five are selected; template loading
            // below does not apply this limit.
            if (adapter.data.size >=5){
                Utils.showToast("最多只能选5种器械")
            }else {
                SearchMedicalActivity.start(this@PrescriptionInWorkActivity2, SearchMedicalActivity.MY_PRESCRIPTION_INSTRUMENT_TYPE, patientInfo)
            }
        }

        useTemplateText.setOnClickListener {
            if (isInterrupt()) {
                return@setOnClickListener
            }
            SelectEquOrMedicineTemplateActivity.start(this,SelectEquOrMedicineTemplateActivity.SELECT_EQU, patientInfo?.patientId)
        }
        // The cast has no null check, so callers must pass the patient through start. The
        // listeners above read patientInfo only when clicked, so setting it here is early enough.
        patientInfo = intent.getSerializableExtra(EXTRA_DATA) as PatientInfo
        patientName2.text = patientInfo?.patientName
        deptName1.text = patientInfo?.deptName

        submitButton1.setOnClickListener {
            val patientText = patientName2.text.toString()
            if (patientText.isEmpty()) {
                Utils.showToast("请选择患者")
                return@setOnClickListener
            }
            if (adapter.data.size <= 0) {
                Utils.showToast("请选择器械")
                return@setOnClickListener
            }
            patientInfo?.let { it1 -> createPrescription(it1) }

        }
        // Only bizTypes is copied from the server's copy onto the existing patientInfo; every
        // other field from the intent is kept. Passing null means no progress dialog is shown.
        ApiService.getPatientById(patientInfo?.patientId,
                object : ProgressDialogCallBack<PatientInfo?>(null) {
                    override fun onSuccess(t: PatientInfo?) {
                        val patientInfo1 = patientInfo
                        if (t != null) {
                            patientInfo1?.bizTypes = t.bizTypes
                        }
                    }
                })
    }

    private fun isInterrupt(): Boolean {
        // Blocks template use only when both the patient and the signed-in user carry the same
        // flag (QY or SW).
        if (patientInfo?.isQY == true && User.getSelf().isQY) {
            Utils.toast("权益患者暂不支持非权益药品")
            return true
        }
        if (patientInfo?.isSW == true && User.getSelf().isSW) {
            Utils.toast("神威患者暂不支持非神威药品")
            return true
        }
        return false
    }

    fun createPrescription(patientInfo: PatientInfo) {
        val prescription = Prescription()
        // The prescription type depends on the patient's isInHosp flag: "1" when it is set and "3"
        // otherwise.
        if (patientInfo.isInHosp) {
            prescription.type = "1"
        } else {
            prescription.type = "3"
        }

        prescription.prescriptionInfoList = adapter.data
        // Before sending, each item's id is cleared and its unitPrice is cut to a whole number.
        // For example, "1250.0" becomes "1250" and "12.7" becomes "12", because toInt truncates.
        for (medicine in prescription.prescriptionInfoList) {
            medicine.id = null
            medicine.unitPrice = medicine.unitPrice.toFloat().toInt().toString()
        }
        prescription.hospId = patientInfo.hospCode
        prescription.hospName = patientInfo.hospName
        prescription.deptId = patientInfo.deptId
        prescription.deptName = patientInfo.deptName
        prescription.emrId = patientInfo.emrId
        prescription.patientId = patientInfo.patientId
        prescription.processedId = patientInfo.processedId
        prescription.idcardId = patientInfo.idcardId
        prescription.hospitalQueueId = patientInfo.hospNum
        prescription.patientName = patientInfo.patientName
        prescription.age = patientInfo.age.toString()
        prescription.sex = patientInfo.sex
        prescription.diagnose = patientInfo.diagnosis
        prescription.taboo = patientInfo.taboo
        prescription.reason = patientInfo.reason
        prescription.allergies = patientInfo.allergies
        // 提交状态2
        prescription.status = "2"
        val selfInfo = User.getSelf()
        if (selfInfo != null) {
            val userMedicalInfo = selfInfo.userMedicalInfo
            if (userMedicalInfo != null) {
                prescription.doctorId = userMedicalInfo.userMedicalId
                prescription.doctorName = userMedicalInfo.name
            }
        }
        val params = prescription.toJson()
        val dialog = Utils.createProgress(this)
        // On success the activity returns RESULT_OK to the caller that launched it through start,
        // then closes.
        ApiService.createInstrument(params, object : ProgressDialogCallBack<String>(dialog) {
            override fun onSuccess(t: String?) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    @Subscriber(tag = "select_template")
    fun onSelectedMedicineTemplate(templateItem: TemplateItem) {
        // A template replaces all current items instead of adding to them.
        adapter.setNewData(templateItem.prescriptionInfoTemplateList)
        refreshTotalPrice()
    }

    @Subscriber(tag = "EVENT_MEDICINE")
    fun onMedicine(medicine: Medicine) {
        val list = adapter.data
        // Items are matched by productId, so the same product cannot be added twice.
        val alreadyAdded = list.any { it.productId == medicine.productId }
        if (alreadyAdded) {
            Utils.showToast("该器械已存在")
            return
        }
        val intent = Intent(this, EquipmentInfoListActivity1::class.java)
        intent.putExtra("data", Gson().toJson(medicine))
        // The isAdd flag opens the detail screen for a new item. The result is told apart later by
        // resultCode, not by request code 10086.
        intent.putExtra("isAdd", "YES")
        startActivityForResult(intent, 10086)
    }

    @Subscriber(tag = "delete_sym")
    fun onDeleteMedicine(medicineItem: Medicine) {
        // The removed row is editPos, the last clicked position; the event's medicineItem argument
        // is not used to find it.
        adapter.remove(editPos)
        refreshTotalPrice()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode because EquipmentInfoListActivity1 reports add or modify through
        // it; other result codes are ignored.
        when (resultCode) {
            EquipmentInfoListActivity1.ADD_MEDICINE, EquipmentInfoListActivity1.MOD_MEDICINE -> {
                val dataStr = data?.getStringExtra("data")
                // If the data is missing or cannot be parsed, this returns early and leaves the
                // list and total unchanged.
                val parseObject = JSON.parseObject(dataStr, Medicine::class.java) ?: return
                if (resultCode == EquipmentInfoListActivity1.MOD_MEDICINE) {
                    // A modify replaces the row at editPos in place and redraws only that row.
                    adapter.data[editPos] = parseObject
                    adapter.notifyItemChanged(editPos)
                } else {
                    adapter.addData(parseObject)
                }
                refreshTotalPrice()
            }
        }
    }

    private fun refreshTotalPrice() {
        var sum = 0F
        // unitPrice is treated as cents: items of 1250 and 399 sum to 1649, shown as 16.49.
        adapter.data.forEach {
            sum += it.unitPrice.toFloat()
        }
        val format = String.format("%.2f", sum.div(100))
        val content = "参考合计：${format}元"
        val spannableString = SpannableString(content)
        // The prefix "参考合计：" is 5 characters, so the red span runs from index 5 up to the trailing
        // 元 without including it. For "参考合计：16.49元", whose length is 11, indices 5 to 10 cover
        // "16.49".
        spannableString.setSpan(ForegroundColorSpan(Color.RED), 5,
            spannableString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textTotal.text = spannableString
        // The empty image shows only when no items remain, for example after the last one is
        // deleted.
        if (adapter.data.size > 0){
            emptyImage.visibility = View.GONE
        }else {
            emptyImage.visibility = View.VISIBLE
        }
        equCountText.text = "共" +adapter.data.size+"种器械"
    }

}
