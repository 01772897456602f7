/*
 * Fills in a new prescription from an optional earlier one and the patient's info, both read from
 * the intent in init(). The adapter's medicine list is the shared state. MedicineInfoListActivity1
 * edits or adds rows, and onActivityResult applies its reply at editPos or appends it.
 * "EVENT_MEDICINE" opens that editor in add mode, "select_template" replaces the list and
 * "delete_sym" removes the row at editPos. Every change ends in refresh(), which recounts the
 * price total and the number of medicines. submit() puts the list and the patient's fields into a
 * Prescription and sends it through ApiService.createPrescription.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.MedicineSelector
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter1
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.Subscriber

/**
 * A new medicine prescription written from an earlier one (a patient asking for a repeat): the
 * patient, diagnosis, allergies and medicines of the earlier prescription are filled in; medicines
 * can be edited, removed, added or replaced by a template, then the prescription is sent as a new
 * one. On success the screen closes with RESULT_OK. The medicine twin of PrescriptionInWorkActivity2.
 */
class PrescriptionInWorkActivity1 : BaseActivity() {

    /**
     * Falls back to an empty PatientInfo when the extra is missing, so later reads see only null
     * fields.
     */
    private lateinit var patientInfo: PatientInfo
    /**
     * The earlier prescription. When it is null, the diagnosis, allergies, medicines, queue id and
     * age come from patientInfo instead.
     */
    private var source: Prescription? = null
    private val adapter = MedicineListAdapter1()
    /**
     * The row last opened for editing. A row tap sets it, and onActivityResult (for RESULT_EDIT)
     * and onDeleteMedicine read it. It starts at 0 and keeps its last value.
     */
    private var editPos = 0

    companion object {
        const val EXTRA_DATA = "EXTRA_DATA"
        const val EXTRA_PRESCRIPTION = "EXTRA_PRESCRIPTION"
        /**
         * Both the add and the edit launches of the editor use this code; the result code tells
         * them apart.
         */
        private const val MEDICINE_REQUEST_CODE = 10086

        @JvmStatic
        fun start(context: FragmentActivity, requestCode: Int, patientInfo: PatientInfo?, prescription: Prescription?) {
            val intent = Intent(context, PrescriptionInWorkActivity1::class.java)
            intent.putExtra(EXTRA_DATA, patientInfo)
            intent.putExtra(EXTRA_PRESCRIPTION, prescription)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_prescription_in_work1

    override fun init(savedInstanceState: Bundle?) {
        patientInfo = intent.getSerializableExtra(EXTRA_DATA) as? PatientInfo ?: PatientInfo()
        source = intent.getSerializableExtra(EXTRA_PRESCRIPTION) as? Prescription

        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle(getString(R.string.screens3_again_prescription))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        findViewById<TextView>(R.id.patientName).text = patientInfo.patientName ?: patientInfo.name
        findViewById<TextView>(R.id.deptName).text = patientInfo.deptName
        findViewById<TextView>(R.id.diagnose).text = source?.diagnose ?: patientInfo.diagnosis
        findViewById<TextView>(R.id.allergy).text = source?.allergies ?: patientInfo.allergies

        findViewById<RecyclerView>(R.id.medicineRecyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
        }.adapter = adapter
        // editPos is set before the editor opens, so its reply, or a later delete event, lands on
        // this row. The row's medicine goes as fastjson text.
        adapter.setOnItemChildClickListener { _, _, position ->
            editPos = position
            val intent = Intent(this, MedicineInfoListActivity1::class.java)
            intent.putExtra(MedicineInfoListActivity1.DATA, JSON.toJSONString(adapter.data[position]))
            startActivityForResult(intent, MEDICINE_REQUEST_CODE)
        }

        findViewById<View>(R.id.useTemplateText).setOnClickListener {
            SelectEquOrMedicineTemplateActivity.start(this, SelectEquOrMedicineTemplateActivity.SELECT_MEDICINE, patientInfo.patientId)
        }
        findViewById<View>(R.id.addMedicineImage).setOnClickListener {
            // Only this button checks the five-medicine limit; a template replaces the list
            // whatever its size.
            if (adapter.data.size >= 5) {
                Utils.showToast(getString(R.string.screens3_max_five_medicine))
            } else {
                MedicineSelector.of(this).forMedicine().start(patientInfo.hospId, "搜索药品")
            }
        }
        findViewById<View>(R.id.submitButton).setOnClickListener { submit() }

        // The earlier prescription's medicines win over the patient's. Copying them into a new
        // ArrayList keeps adapter edits off the model's own list. refresh() runs even with no
        // list, to show zero totals and the empty image.
        val list = source?.prescriptionInfoList ?: patientInfo.prescriptionInfoList
        if (list != null) adapter.setNewData(ArrayList(list))
        refresh()
    }

    @Subscriber(tag = "EVENT_MEDICINE")
    fun onMedicine(medicine: Medicine) {
        // productId carries the medicine's identity, since id is cleared before sending.
        if (medicine.productId == null) medicine.productId = medicine.id
        // Duplicates are matched by productId and refused. Otherwise the editor opens in add mode,
        // and only a RESULT_ADD reply appends the medicine.
        if (adapter.data.any { it.productId == medicine.productId }) {
            Utils.showToast(getString(R.string.screens3_medicine_exists))
            return
        }
        val intent = Intent(this, MedicineInfoListActivity1::class.java)
        intent.putExtra(MedicineInfoListActivity1.DATA, JSON.toJSONString(medicine))
        intent.putExtra(MedicineInfoListActivity1.IS_ADD, "YES")
        startActivityForResult(intent, MEDICINE_REQUEST_CODE)
    }

    @Subscriber(tag = "select_template")
    fun onTemplate(template: TemplateItem) {
        // A null or empty template leaves the current medicines; a non-empty one replaces them
        // with the template's own list object.
        if (!template.prescriptionInfoTemplateList.isNullOrEmpty()) {
            adapter.setNewData(template.prescriptionInfoTemplateList)
        }
        refresh()
    }

    @Subscriber(tag = "delete_sym")
    fun onDeleteMedicine(string: String) {
        if (editPos < adapter.data.size) adapter.remove(editPos)
        refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != MEDICINE_REQUEST_CODE) return
        // A reply without a parsable medicine ends here, and refresh() is skipped.
        val medicine = JSON.parseObject(data?.getStringExtra(MedicineInfoListActivity1.DATA), Medicine::class.java) ?: return
        when (resultCode) {
            MedicineInfoListActivity1.RESULT_ADD -> adapter.addData(medicine)
            // The row is replaced in place only while editPos is still inside the list; an
            // out-of-range edit is dropped.
            MedicineInfoListActivity1.RESULT_EDIT -> if (editPos < adapter.data.size) {
                adapter.data[editPos] = medicine
                adapter.notifyItemChanged(editPos)
            }
        }
        refresh()
    }

    private fun refresh() {
        // Null or non-numeric prices count as 0.
        val sum = adapter.data.sumOf { (it.unitPrice?.toDoubleOrNull() ?: 0.0) }
        // Prices are stored in cents: "1250" and "300" show as 15.50 yuan.
        findViewById<TextView>(R.id.textTotal).text = "参考合计：" + String.format("%.2f", sum / 100) + "元"
        findViewById<TextView>(R.id.medicineCountText).text = "共" + adapter.data.size + "种药"
        findViewById<View>(R.id.emptyImage).visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun submit() {
        // Taken from what the screen shows at submit time, not from the earlier prescription.
        val diagnose = findViewById<TextView>(R.id.diagnose).text.toString()
        if (adapter.data.isEmpty()) {
            Utils.showToast(getString(R.string.please_select_medicine))
            return
        }
        val prescription = Prescription()
        // "0" in-hospital, "2" outpatient, as the earlier prescription was.
        prescription.type = if (source?.type == "0") "0" else "2"
        prescription.status = "2"
        // The adapter's own rows are sent, and the loop edits those objects in place. Each id is
        // cleared and unitPrice is cut to a whole number, e.g. "1250.0" becomes "1250" and "12.9"
        // becomes "12"; text that is not a number becomes null.
        prescription.prescriptionInfoList = adapter.data
        for (medicine in prescription.prescriptionInfoList) {
            medicine.id = null
            medicine.unitPrice = medicine.unitPrice?.toFloatOrNull()?.toInt()?.toString()
        }
        prescription.hospId = patientInfo.hospId
        prescription.hospName = patientInfo.hospName
        prescription.deptId = patientInfo.deptId
        prescription.deptName = patientInfo.deptName
        prescription.emrId = patientInfo.emrId
        prescription.patientId = patientInfo.patientId
        prescription.processedId = patientInfo.processedId
        prescription.idcardId = patientInfo.idcardId
        // Queue id and age prefer the earlier prescription; age falls back to the patient's number
        // as text.
        prescription.hospitalQueueId = source?.hospitalQueueId ?: patientInfo.hospNum
        prescription.patientName = patientInfo.patientName ?: patientInfo.name
        prescription.age = source?.age ?: patientInfo.age?.toString()
        prescription.sex = patientInfo.sex
        prescription.diagnose = diagnose
        prescription.allergies = findViewById<TextView>(R.id.allergy).text.toString()
        prescription.taboo = patientInfo.taboo
        prescription.reason = patientInfo.reason
        // Doctor id and name are set only when the logged-in user has medical info.
        User.getSelf()?.userMedicalInfo?.let {
            prescription.doctorId = it.userMedicalId
            prescription.doctorName = it.name
        }
        ApiService.createPrescription(prescription.toJson(), object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            override fun onSuccess(result: String?) {
                val response = Utils.parseResponseResult(result)
                // Success here means responseCode 0. Any other code, or a reply that does not
                // parse, shows the server message or the generic error.
                if (response != null && response.responseCode == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    Utils.showToast(response?.responseMsg ?: getString(R.string.service_error))
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.showToast(getString(R.string.service_error))
            }
        })
    }
}
