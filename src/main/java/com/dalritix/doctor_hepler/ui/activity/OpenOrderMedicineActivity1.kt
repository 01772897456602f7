/*
 * Builds and submits a medicine prescription for one patient, whose details arrive as a Gson JSON
 * string in the launching intent. init parses that patient into patientInfo, and initView wires
 * every control: a popup for switching hospital and department, text pickers started for a result
 * for diagnosis, allergies and taboos, and a list of up to five medicines held in medicineAdapter.
 * Medicines enter the list through EventBus subscribers and onActivityResult, and each change is
 * followed by refreshAll so the count, price total and empty image stay in step. Submitting copies
 * the edited fields back into patientInfo, builds a Prescription and either creates it or, in
 * modify mode, updates the existing one.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.MedicineSelector
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.common.dp2px
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.Prescription
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserMedicalOrg
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter1
import com.dalritix.doctor_hepler.ui.adapter.ShowHospNameAdapter
import com.dalritix.doctor_hepler.ui.dialog.NoticeDialog
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activiy_open_order_medicine.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class OpenOrderMedicineActivity1 : BaseActivity() {
    /**
     * Holds the medicines being prescribed; its data list is the only source for the count, the
     * price total and the prescription body.
     */
    private val medicineAdapter = MedicineListAdapter1()
    /**
     * Read from the IS_MODIFY extra in initView; when true, the list is prefilled and submit
     * updates the stored prescription instead of creating a new one.
     */
    private var isModify = false
    /**
     * Index of the item last opened in the editor; both a non-add editor result and a delete_sym
     * event act on this index.
     */
    var positionEdit = 0
    /**
     * Delegates.notNull throws if this is read before initView assigns it from the IS_NEED_RESULT
     * extra, which happens before the submit listener can run.
     */
    var needResult by Delegates.notNull<Boolean>()
    /**
     * Assigned in init before initView runs; the hospital picker and the submit paths write into
     * it, so it carries the user's edits until the prescription is built.
     */
    lateinit var patientInfo: PatientInfo

    override fun getLayoutId(): Int {
        return R.layout.activiy_open_order_medicine
    }

    override fun init(savedInstanceState: Bundle?) {
        this.toolbarInOpenOderMedicineActivity1.setTitle("开具处方")
        this.toolbarInOpenOderMedicineActivity1.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The patient arrives as JSON under PATIENT_INFO_STRING_KEY and must be parsed before
        // initView, which reads it throughout.
        val string = this.intent.getStringExtra(PATIENT_INFO_STRING_KEY)
        val fromJson = Gson().fromJson(string, PatientInfo::class.java)
        patientInfo = fromJson
        this.initView(patientInfo)
    }

    fun initView(patientInfo: PatientInfo) {
        //根据字段初始化相关信息
        this.patientName.text = patientInfo.name
        this.inOrOutHospText.text = if (patientInfo.isInHosp) "住院号：" else "门诊号："
        this.deptName.text = patientInfo.deptName
        this.inHospNum.text = patientInfo.hospNum


        //医疗机构adapter
        val adapter = ShowHospNameAdapter()
        // Lists the signed-in user's medical organisations; User.getSelf() must be non-null here
        // or the !! throws.
        adapter.addData(User.getSelf()!!.userMedicalOrgs)


        //科室切换选择和popupwindow
        //RecyclerView对应popupwindow
        val inflate = View.inflate(this, R.layout.popwindow_show_hosp_name, null)
        // Width is 255 dp converted to pixels, height wraps the list, and the final true makes the
        // popup focusable.
        val pw = PopupWindow(inflate, dp2px(this, 255f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        inflate.findViewById<RecyclerView>(R.id.showHospNameRecyclerView).also {
            it.layoutManager = LinearLayoutManager(this).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
        }.adapter = adapter
        pw.isOutsideTouchable = false

        // Turning the arrow back to 0 on dismiss pairs with the 90-degree turn on open, so the
        // icon shows whether the list is open.
        pw.setOnDismissListener {
            //dismiss动画
            this.rightIcon.animate().rotation(0f).setDuration(300)
        }

        //popupwindow父视图显示
        this.showHospNameLayout.setOnClickListener {
            //父视图动画
            this.rightIcon.animate().rotation(90f).setDuration(300)
            pw.showAsDropDown(this.showHospNameLayout, 0, 0, Gravity.END)
        }

        this.hospName.text = patientInfo.hospName
        // Choosing an organisation rewrites hospital and department on patientInfo, which later
        // scope the medicine search and fill the submitted prescription.
        adapter.setOnItemClickListener { adapter, view, position ->
            //点击后将对应的userMedicalOrg赋值
            val userMedicalOrg = adapter.data[position] as UserMedicalOrg
            patientInfo.hospName = userMedicalOrg.yznHosp.hospName
            patientInfo.hospId = userMedicalOrg.yznHosp.hospCode
            patientInfo.deptName = userMedicalOrg.yznHospDept.deptName
            // The department id is taken as the first entry of yznHospDeptSource, cast to String.
            patientInfo.deptId = userMedicalOrg.yznHospDeptSource[0] as String
            this.hospName.text = patientInfo.hospName

            if (pw.isShowing) {
                pw.dismiss()
            }
        }

        //根据精简病历获取诊断头
        this.diagnose.text = patientInfo.diagnosis
        // The chosen diagnosis comes back in onActivityResult, matched there by result code
        // TYPE_DIAGNOSE rather than by request code.
        this.diagnose.setOnClickListener {
            //精简病历诊断跳转到搜索页面
            SearchChiefComplaintAndDiagnoseActivity.start(this, SearchChiefComplaintAndDiagnoseActivity.TYPE_DIAGNOSE, patientInfo.diagnosis, this.getString(R.string.clinical_diagnosis))
        }

        //过敏史
        this.allergy.setOnClickListener {
            // The current text is passed in so editing starts from it; the answer is read back
            // under ALLERY_REQUEST_CODE.
            InputTextActivity.start(this, "过敏史", patientInfo.allergies, ALLERY_REQUEST_CODE)
        }

        this.taboo.setOnClickListener {
            InputTextActivity.start(this, "禁忌史", patientInfo.taboo, TABOO_REQUEST_CODE)
        }

        //RecyclerView Adapter
        this.medicineRecyclerView.also {
            it.layoutManager = LinearLayoutManager(this).also {
                it.orientation = LinearLayoutManager.VERTICAL
            }
        }.adapter = medicineAdapter

        //使用模版的点击事件
        this.useTemplateText.setOnClickListener {
            // onTemplate listens for the select_template event and replaces the list with the
            // template's medicines.
            SelectEquOrMedicineTemplateActivity.startWithNoAdd(this, 1)
        }

        //添加药品的点击事件
        this.addMedicineImage.setOnClickListener {
            //如果为用户点击进入添加页面
            if (medicineAdapter.data.size >= 5) {
                // The cap counts list entries, so a medicine merged into an existing row in
                // onActivityResult does not use up a slot.
                Utils.showToast("最多添加五种药品")
                return@setOnClickListener
            }
            // The search is scoped to patientInfo.hospId, so picking another hospital first
            // changes which medicines can be found.
            MedicineSelector.of(this).forMedicine().start(patientInfo.hospId, "搜索药品")
        }

        //点击item编辑的点击事件
        this.medicineAdapter.setOnItemChildClickListener { adapter, view, position ->
           val item= adapter.data[position] as Medicine
            val intent = Intent(this, MedicineInfoListActivity1::class.java)
            intent.putExtra("data", JSON.toJSONString(item))
            startActivityForResult(intent, MEDICINE_REQUEST_CODE)
            // Recorded so that the edited medicine coming back in onActivityResult replaces the
            // entry at this position.
            positionEdit = position
        }
        //长按删除的点击事件
        this.medicineAdapter.setOnItemLongClickListener { adapter, view, position ->
            NoticeDialog().apply {
                // Removal happens only on confirm; refreshAll then updates the count, total and
                // empty image together.
                this.setOnConfirmListener {
                    adapter.remove(position)
                    this@OpenOrderMedicineActivity1.refreshAll()
                }
            }.also {
                it.arguments = Bundle().apply {
                    putString(NoticeDialog.CONTENT_KEY, "确认删除该条目？")
                    putString(NoticeDialog.CONFIRM_KEY, "删除")
                }
            }.show(this.supportFragmentManager, null)
            // Returning true consumes the long press so it is not also handled as a click.
            true
        }

        //将本地数据显示出来
        this.isModify = this.intent.getBooleanExtra(IS_MODIFY, false)
        // In modify mode the saved medicines, allergies and taboos are restored; the diagnosis was
        // already shown above from patientInfo.
        if (this.isModify) {
            //直接向adapter装填数据
            medicineAdapter.setNewData(patientInfo.medicineList)
            refreshAll()
            //把过敏史禁忌史也填充上
            this.allergy.text = patientInfo.allergies
            this.taboo.text = patientInfo.taboo
        }


        this.needResult = this.intent.getBooleanExtra(IS_NEED_RESULT, false)
        //发送处方按钮的点击
        this.submitButton.setOnClickListener {
            // Diagnosis, allergies and at least one medicine are required; taboo may stay empty.
            if (this.diagnose.text.toString().isEmpty()) {
                Utils.showToast("请输入临床诊断")
                return@setOnClickListener
            }
            if (this.allergy.text.isEmpty()) {
                Utils.showToast("请输入过敏史")
                return@setOnClickListener
            }
            if (medicineAdapter.data.size == 0) {
                Utils.showToast("请选择药品")
                return@setOnClickListener
            }
            //判断状态，发表还是修改
            if (isModify) {
                modifyPriScrition()
            } else {
                sendPriScrition(needResult)
            }
        }
    }

    companion object {
        /**
         * Intent extra keys and request codes used by this screen; MODIFY_SUCCESS is the EventBus
         * tag posted after a successful update.
         */
        const val PATIENT_INFO_STRING_KEY = "patientInfoString"
        const val ALLERY_REQUEST_CODE = 10
        const val TABOO_REQUEST_CODE = 11
        const val MEDICINE_REQUEST_CODE = 10086
        const val IS_NEED_RESULT = "isNeedResult"
        const val IS_MODIFY = "is_modify"
        const val MODIFY_SUCCESS = "modify_success"
    }


    /**
     * Copies id into productId, the field duplicate matching compares, then opens the editor with
     * isAdd set to YES and MEDICINE_REQUEST_CODE.
     */
    @Subscriber(tag = "EVENT_MEDICINE")
    fun onMedicine(medicine: Medicine) {
        medicine.productId = medicine.id

        val intent = Intent(this, MedicineInfoListActivity1::class.java)
        intent.putExtra("data", Gson().toJson(medicine))
        intent.putExtra("isAdd", "YES")
        startActivityForResult(intent, MEDICINE_REQUEST_CODE)
    }

    @Subscriber(tag = "select_template")
    fun onTemplate(template: TemplateItem) {
        // A null or empty template list leaves the current medicines untouched, but the summary is
        // refreshed either way.
        if (template.prescriptionInfoTemplateList != null && template.prescriptionInfoTemplateList.size > 0) {
            medicineAdapter.setNewData(template.prescriptionInfoTemplateList)
        }
        refreshAll()
    }


    @Subscriber(tag = "delete_sym")
    fun deleMedicine(string: String) {
        // Removes the entry last opened in the editor; the event's string payload is not used.
        medicineAdapter.remove(positionEdit)
        refreshAll()
    }

    /**
     * Every list change should end here so the count, total and empty image agree with
     * medicineAdapter.data.
     */
    fun refreshAll() {
        refreshTotalText()
        refreshTotalPrice()
        refreshNoEmptySym()
    }


    private fun refreshNoEmptySym() {
        // The empty image is shown only while the list has no entries; visibility is set only when
        // it differs.
        if (medicineAdapter.data.size > 0) {
            if (this.emptyImage.visibility != View.GONE) {
                this.emptyImage.visibility = View.GONE
            }
        } else {
            if (this.emptyImage.visibility != View.VISIBLE) {
                this.emptyImage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each unitPrice is read as a line total, since the merge in onActivityResult sets it to
     * amount times price; the sum is divided by 100. Example: lines of 1250 and 300 sum to 1550
     * and show as 15.50.
     */
    private fun refreshTotalPrice() {
        val list = medicineAdapter.data
        var totall = 0f
        for (medicine in list) {
            totall += medicine.unitPrice.toFloat()
        }
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        val price = String.format("%.2f", totall / 100)
        this.textTotal.text = "参考合计：" + price + "元"
    }

    private fun refreshTotalText() {
        val size = medicineAdapter.data.size
        this.medicineCountText.text = "共" + size + "种药"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Checked on the result code alone, so any request returning TYPE_DIAGNOSE fills the
        // diagnosis.
        if (resultCode == SearchChiefComplaintAndDiagnoseActivity.TYPE_DIAGNOSE) {
            val searchResult = data?.getStringExtra("search_result_key")
            //获取到的诊断赋值给诊断
            this.diagnose.text = searchResult
        }
        if (requestCode == ALLERY_REQUEST_CODE && resultCode == InputTextActivity.RESULT_CODE) {
            this.allergy.text = data?.getStringExtra("result_key")
        }
        if (requestCode == TABOO_REQUEST_CODE && resultCode == InputTextActivity.RESULT_CODE) {
            this.taboo.text = data?.getStringExtra("result_key")
        }
        if (requestCode == MEDICINE_REQUEST_CODE) {

            // When the data extra parses to null, handling stops here and the list is unchanged.
            var medicine = JSON.parseObject(data?.getStringExtra("data"), Medicine::class.java) ?: return
            if (resultCode == MedicineInfoListActivity1.RESULT_ADD) {
                var isExist = false
                for (i in 0 until medicineAdapter.data.size) {
                    // A row counts as the same only when product, usage, rate and dose all match;
                    // then amounts are summed instead of adding a row. Example: existing amount 2
                    // plus new amount 3 at price 40 gives amount 5 and unitPrice 200.
                    if (medicineAdapter.data[i].productId == medicine.productId && medicineAdapter.data[i].usages == medicine.usages && medicineAdapter.data[i].useRate == medicine.useRate && medicineAdapter.data[i].useAmout == medicine.useAmout) {
                        medicine.amount = (medicine.amount.toInt() + medicineAdapter.data[i].amount.toInt()).toString()
                        medicineAdapter.data[i].amount = medicine.amount
                        // The line total follows the merged count; the count of kinds stays.
                        medicineAdapter.data[i].unitPrice = (medicine.amount.toInt() * medicine.price.toInt()).toString()
                        medicineAdapter.notifyDataSetChanged()
                        refreshTotalPrice()
                        isExist = true
                        break
                    }
                }
                // No matching row was found, so the medicine is appended as a new kind and the
                // whole summary is refreshed.
                if (!isExist) {
                    medicineAdapter.addData(medicine)
                    refreshTotalText()
                    refreshAll()
                }
            } else {
                // Any other result code is treated as an edit and replaces the entry at
                // positionEdit with the editor's version.
                medicineAdapter.data[positionEdit] = medicine
                medicineAdapter.notifyDataSetChanged()
                refreshAll()

            }
        }
    }


    /**
     * 发送处方的方法
     * @param isNeedResult
     */
    fun sendPriScrition(isNeedResult: Boolean) {
        val priscription = Prescription()
        // Type is 0 for inpatients and 2 for outpatients.
        if (patientInfo.isInHosp) {
            priscription.type = "0"
        } else {
            priscription.type = "2"
        }
        // Screen values are written back to patientInfo first, because the prescription fields
        // below are read from it.
        patientInfo.allergies = this.allergy.text.toString()
        patientInfo.taboo = this.taboo.text.toString()
        patientInfo.diagnosis = this.diagnose.text.toString()
        priscription.prescriptionInfoList = medicineAdapter.data
        //TODO 将unitPrice处理为整数数字，不是元分
        for (medicine in priscription.prescriptionInfoList) {
            medicine.id = null
            medicine.unitPrice = medicine.unitPrice.toFloat().toInt().toString()
        }
        priscription.hospId = patientInfo.hospId
        priscription.hospName = patientInfo.hospName
        priscription.emrId = patientInfo.emrId
        priscription.deptId = patientInfo.deptId
        priscription.deptName = patientInfo.deptName
        priscription.patientId = patientInfo.patientId
        priscription.processedId = patientInfo.processedId
        priscription.idcardId = patientInfo.idcardId
        priscription.hospitalQueueId = patientInfo.hospNum
        priscription.patientName = patientInfo.patientName
        priscription.age = patientInfo.age.toString()
        priscription.sex = patientInfo.sex
        priscription.diagnose = patientInfo.diagnosis
        priscription.taboo = patientInfo.taboo
        priscription.reason = patientInfo.reason
        priscription.allergies = patientInfo.allergies
        priscription.status = "2"


        // Doctor id and name are set only when the signed-in user and their medical info both
        // exist; otherwise they keep Prescription's defaults.
        if (User.getSelf() != null && User.getSelf()!!.userMedicalInfo != null) {
            priscription.doctorId = User.getSelf()!!.userMedicalInfo.userMedicalId
            priscription.doctorName = User.getSelf()!!.userMedicalInfo.name
        }


        // Despite its name, this is the JSON body of the request.
        val url = priscription.toJson()
        //发送处方
        val progressDialog = Utils.createProgress(this)
        ApiService.createPrescription(url, object : ProgressDialogCallBack<String>(progressDialog) {
            override fun onSuccess(reslut: String) {
                val responseResult = Utils.parseResponseResult(reslut)
                // Code 0 means success: the caller gets RESULT_OK only if it asked for a result,
                // and the screen closes; any other code shows the server's message and leaves the
                // screen open.
                if (responseResult.responseCode == 0) {
                    if (isNeedResult) {
                        setResult(RESULT_OK)
                    }
                    finish()
                } else {
                    Utils.showToast(responseResult.responseMsg)
                }
            }

            // After the base callback's handling, a generic service error is shown and the screen
            // stays open.
            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.showToast(getString(R.string.service_error))
            }
        })
    }

    /**
     * 修改处方的方法
     */
    fun modifyPriScrition() {
        // Builds the same body as sendPriScrition plus the stored prescription id, and sends it to
        // the modify endpoint of ApiService2.
        val priscription = Prescription()
        if (patientInfo.isInHosp) {
            priscription.type = "0"
        } else {
            priscription.type = "2"
        }
        patientInfo.allergies = this.allergy.text.toString()
        patientInfo.taboo = this.taboo.text.toString()
        patientInfo.diagnosis = this.diagnose.text.toString()
        priscription.prescriptionInfoList = medicineAdapter.data
        //TODO 将unitPrice处理为整数数字，不是元分
        for (medicine in priscription.prescriptionInfoList) {
            medicine.id = null
            medicine.unitPrice = medicine.unitPrice.toFloat().toInt().toString()
        }
        // prescriptionId identifies which stored prescription the update applies to.
        priscription.id = patientInfo.prescriptionId
        priscription.hospId = patientInfo.hospId
        priscription.hospName = patientInfo.hospName
        priscription.emrId = patientInfo.emrId
        priscription.deptId = patientInfo.deptId
        priscription.deptName = patientInfo.deptName
        priscription.patientId = patientInfo.patientId
        priscription.processedId = patientInfo.processedId
        priscription.idcardId = patientInfo.idcardId
        priscription.hospitalQueueId = patientInfo.hospNum
        priscription.patientName = patientInfo.patientName
        priscription.age = patientInfo.age.toString()
        priscription.sex = patientInfo.sex
        priscription.diagnose = patientInfo.diagnosis
        priscription.taboo = patientInfo.taboo
        priscription.reason = patientInfo.reason
        priscription.allergies = patientInfo.allergies
        priscription.status = "2"


        if (User.getSelf() != null && User.getSelf()!!.userMedicalInfo != null) {
            priscription.doctorId = User.getSelf()!!.userMedicalInfo.userMedicalId
            priscription.doctorName = User.getSelf()!!.userMedicalInfo.name
        }

        val url = priscription.toJson()
        //发送处方
        val progressDialog = Utils.createProgress(this)
        ApiService2.modifyPrescription(url, object : ProgressDialogCallBack<String>(progressDialog) {
            override fun onSuccess(reslut: String) {
                val responseResult = Utils.parseResponseResult(reslut)
                if (responseResult.responseCode == 0) {
                    Utils.showToast("修改成功")
                    // Subscribers to MODIFY_SUCCESS are notified with an empty string payload
                    // before this screen finishes.
                    EventBus.getDefault().post("", MODIFY_SUCCESS)
                } else {
                    Utils.showToast(responseResult.responseMsg)
                    // Returning here keeps the screen open after a failed update, so finish runs
                    // only on success.
                    return
                }
                finish()
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.showToast(getString(R.string.service_error))
            }
        })
    }
}
