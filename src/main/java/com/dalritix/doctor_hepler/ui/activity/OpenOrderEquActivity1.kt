/*
 * A doctor builds an equipment prescription here for one patient, who is passed in as JSON. The
 * rows in euqAdapter are the shared state. Rows arrive from the picker (the EVENT_MEDICINE event,
 * then EquipmentInfoListActivity1 for details) or from a chosen template, and they can be edited
 * or removed. refreshAll follows every change to keep the empty image, total price and count in
 * step. positionEdit remembers the row last opened, so a later edit result or delete event can
 * find it. Submitting builds a Prescription from patientInfo and the rows and posts it through
 * ApiService2.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.MedicineSelector
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter1
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog

import kotlin.properties.Delegates

import org.simple.eventbus.Subscriber

class OpenOrderEquActivity1 : BaseActivity(){

    lateinit var patientInfo: PatientInfo

    private val euqAdapter = MedicineListAdapter1()
    /**
     * Index of the row last tapped for editing, read later by the MOD_MEDICINE result and by
     * onDelete. It stays 0 until a row is tapped.
     */
    var positionEdit = 0

    /**
     * The submit button reads this flag. The notNull delegate throws if it is read before init
     * assigns it from the intent, where it defaults to false.
     */
    var needResult: Boolean by Delegates.notNull()

    override fun getLayoutId(): Int  = R.layout.activity_open_order_euq1

    override fun init(savedInstanceState: Bundle?) {

        findViewById<QMUITopBarLayout>(R.id.toolbarInOpenOderEquActivity1).setTitle("开具处方")
        findViewById<QMUITopBarLayout>(R.id.toolbarInOpenOderEquActivity1).addLeftBackImageButton().setOnClickListener { view->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // The patient arrives as a JSON string and is parsed with Gson. This must happen before
        // initView, because the header views and sendPriScrition both read patientInfo.
        val patientInfoString = intent.getStringExtra(PATIENT_INFO_STRING_KEY)
        patientInfo = Gson().fromJson<PatientInfo>(patientInfoString, PatientInfo::class.java)
        needResult = intent.getBooleanExtra(IS_NEED_RESULT,false)

        initView(patientInfo)

    }

    fun initView(patientInfo:PatientInfo) {

        findViewById<TextView>(R.id.patientName).text = patientInfo.patientName
        // The label switches between the inpatient and outpatient number prefixes, depending on
        // isInHosp.
        findViewById<TextView>(R.id.inOrOutHospText).text = if(patientInfo.isInHosp) "住院号：" else "门诊号："
        findViewById<TextView>(R.id.deptName).text = patientInfo.deptName
        findViewById<TextView>(R.id.inHospNum).text = patientInfo.hospNum

        findViewById<RecyclerView>(R.id.medicineRecyclerView).layoutManager = LinearLayoutManager(this).also { it.orientation = RecyclerView.VERTICAL }
        findViewById<RecyclerView>(R.id.medicineRecyclerView).adapter = euqAdapter

        // Row taps and newly picked items both use request code 10087, so onActivityResult tells
        // add from edit only by resultCode.
        euqAdapter.setOnItemClickListener { adapter, view, position ->
            val medicine = euqAdapter.data[position]
            val intent = Intent(this@OpenOrderEquActivity1, EquipmentInfoListActivity1::class.java)
            intent.putExtra("data", JSON.toJSONString(medicine))
            startActivityForResult(intent, 10087)
            // Set right after launching, still before any result for this row can come back.
            positionEdit = position
        }

        euqAdapter.setOnItemLongClickListener { adapter, view, position ->
            val dialog = NoticeDialog().also {
                it.setOnConfirmListener {
                    // The position is captured at long-press time, and the row is removed only
                    // when the dialog is confirmed, followed by a refresh of the totals.
                    adapter.remove(position)
                    refreshAll()
                }
            }.also {
                val bundle = Bundle()
                bundle.putString(NoticeDialog.CONTENT_KEY, "确认删除该条目？")
                bundle.putString(NoticeDialog.CONFIRM_KEY, "删除")
                it.arguments = bundle
            }
            dialog.show(supportFragmentManager, null)
            // Returning true consumes the long press, so the plain click listener does not also
            // open the row.
            true
        }

        findViewById<TextView>(R.id.submitButton).setOnClickListener { view ->
            if (euqAdapter.data.size <= 0){
                Utils.showToast("请选择药品")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            sendPriScrition(needResult)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        findViewById<TextView>(R.id.useTemplateText).setOnClickListener { view ->
            SelectEquOrMedicineTemplateActivity.startWithNoAdd(this, 2)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        findViewById<ImageView>(R.id.addMedicineImage).setOnClickListener { view ->
            if (euqAdapter.data.size >= 5) {
                Utils.showToast("最多添加五种器械")
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            MedicineSelector.of(this).forMedicine().start(patientInfo.hospId,"搜索器械")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * Removes the row at positionEdit, the row last opened for editing, whatever the string
     * payload holds.
     */
    @Subscriber(tag = "delete_sym")
    fun onDelete(data: String){
        euqAdapter.remove(positionEdit)
        refreshAll()
    }

    //region 加药/改药
    @Subscriber(tag = "EVENT_MEDICINE")
    fun onMedicine(medicine: Medicine){
        Utils.showToast("onMedicine")
        // An item picked in the selector arrives here, gets its id copied to productId and an
        // amount of "1", and then goes to the details screen with isAdd set.
        medicine.productId = medicine.id
        medicine.amount = "1"
        val intent = Intent(this@OpenOrderEquActivity1, EquipmentInfoListActivity1::class.java)
        intent.putExtra("data", Gson().toJson(medicine))
        intent.putExtra("isAdd", "YES")
        startActivityForResult(intent, 10087)
    }
    //endregion

    private fun refreshNoEmptySym(){
        if (euqAdapter.data.size > 0) {
            // The empty image shows only when the list has no rows.
            if (findViewById<ImageView>(R.id.emptyImage).visibility != View.GONE) findViewById<ImageView>(R.id.emptyImage).visibility = View.GONE
        } else {
            if (findViewById<ImageView>(R.id.emptyImage).visibility != View.VISIBLE) findViewById<ImageView>(R.id.emptyImage).visibility = View.VISIBLE
        }
    }

    private fun refreshTotalPrice() {
        // Only unit prices are summed, then divided by 100 and formatted to two decimals: 1250 and
        // 300 give 1550, shown as 15.50. A non-numeric unitPrice makes toFloat throw.
        val allPrice = euqAdapter.data.map {
            it.unitPrice.toFloat()
        }.sum()
        findViewById<TextView>(R.id.textTotal).text = "参考合计："+String.format("%.2f", allPrice/100)+"元"
    }

    private fun refreshTotalText() {
        val allMedicine = euqAdapter.data.size
        findViewById<TextView>(R.id.medicineCountText).text = "共${allMedicine}种药"

    }

    /**
     * Call after every change to the list, so the empty image, total and count stay in step.
     */
    fun refreshAll(){
        refreshNoEmptySym()
        refreshTotalPrice()
        refreshTotalText()
    }

    fun sendPriScrition(needResult: Boolean) {
        val prescription = Prescription().also {
            // Type is "1" for inpatients and "3" otherwise.
            if (patientInfo.isInHosp) it.type = "1" else it.type = "3"
            // apply returns the adapter's own list, so clearing ids and truncating prices also
            // changes the shown rows. For example, "1250.7" becomes 1250.7f, then 1250, then
            // "1250".
            it.prescriptionInfoList = euqAdapter.data.apply {
                this.forEach {
                    it.id = null
                    it.unitPrice = it.unitPrice.toFloat().toInt().toString()
                }
            }
            it.hospId = patientInfo.hospId
            it.hospName = patientInfo.hospName
            it.emrId = patientInfo.emrId
            it.deptId = patientInfo.deptId
            it.deptName = patientInfo.deptName
            it.patientId = patientInfo.patientId
            it.processedId = patientInfo.processedId
            it.idcardId = patientInfo.idcardId
            it.hospitalQueueId = patientInfo.hospNum
            it.patientName = patientInfo.patientName
            it.age = patientInfo.age.toString()
            it.sex = patientInfo.sex
            it.diagnose = patientInfo.diagnosis
            it.taboo = patientInfo.taboo
            it.reason = patientInfo.reason
            it.allergies = patientInfo.allergies
            // Status is always sent as "2".
            it.status = "2"
            // Doctor fields stay unset when there is no logged-in user or the user has no medical
            // info.
            if (User.self != null && User.self!!.userMedicalInfo != null) {
                it.doctorId = User.self!!.userMedicalInfo!!.userMedicalId
                it.doctorName = User.self!!.userMedicalInfo!!.name
            }
        }
        val prescriptionJsonString = prescription.toJson()
        val dialog = Utils.createProgress(this)
        // The progress dialog goes to the callback together with needResult and this activity.
        ApiService2.addEquTemplate(prescriptionJsonString, PrescriptionCallBack(needResult, this, dialog))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 10087) {
            when (resultCode) {
                // 10090: an existing item was edited, 10089: a new item was added
                EquipmentInfoListActivity1.ADD_MEDICINE, EquipmentInfoListActivity1.MOD_MEDICINE -> {
                    val string = data?.getStringExtra("data")
                    // MOD_MEDICINE replaces the row at positionEdit and redraws the whole list,
                    // while ADD_MEDICINE appends. Any other result code, such as a cancel, is
                    // ignored.
                    val medicine = JSON.parseObject(string, Medicine::class.java)
                    if (resultCode == EquipmentInfoListActivity1.MOD_MEDICINE) {
                        euqAdapter.data[positionEdit] = medicine
                        euqAdapter.notifyDataSetChanged()
                    } else euqAdapter.addData(medicine)
                    refreshAll()
                }
            }
        }
    }

    @Subscriber(tag = "select_template")
    fun onTemplate(template: TemplateItem) {
        // A null or empty template leaves the current rows as they are; otherwise setNewData
        // replaces them rather than merging. refreshAll runs either way.
        if (template.prescriptionInfoTemplateList != null
            && template.prescriptionInfoTemplateList.size > 0) {
            euqAdapter.setNewData(template.prescriptionInfoTemplateList)
        }
        refreshAll()
    }
    
    companion object {
        const val IS_NEED_RESULT = "isNeedResult"
        const val PATIENT_INFO_STRING_KEY = "patientInfoString"
    }
}
