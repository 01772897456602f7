/*
 * Runs a patient search screen for one of three patient kinds (OUT_HOSP, IN_HOSP or SIGN_HOSP),
 * picked by an int extra that init reads once. init uses that kind to set the search hint, choose
 * the list adapter and decide which name search an editor action starts. Each search callback
 * either fills the adapter or shows the empty picture. Tapping a result loads more data and opens
 * another activity. The adapter casts in the click handlers and search callbacks only hold because
 * the adapter class and the search method are both chosen from the same kind.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.ApiService2
import com.dalritix.doctor_hepler.model.ElecMedRecord
import com.dalritix.doctor_hepler.model.InHospPatientInfoItem
import com.dalritix.doctor_hepler.model.OutHospPatientInfo
import com.dalritix.doctor_hepler.model.OutHospPatientInfoItem
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.SignTeam
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.InHospAdapter1
import com.dalritix.doctor_hepler.ui.adapter.OutHospAdapter1
import com.dalritix.doctor_hepler.ui.adapter.SignTeamMemberAdapter1
import com.dalritix.doctor_hepler.ui.dialog.SelectedDialog
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import kotlinx.android.synthetic.main.activity_search_patient_by_type.*
import org.jetbrains.anko.startActivity

class SearchPatientByTypeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_search_patient_by_type

    override fun init(savedInstanceState: Bundle?) {
        // The kind falls back to OUT_HOSP when the extra is absent. It is nullable only because
        // intent itself may be null.
        val type = intent?.getIntExtra(TYPE_KEY, OUT_HOSP)
        // Any kind other than the three constants gets an empty hint.
        val hintStr = when (type) {
            OUT_HOSP -> {
                "搜索历史患者"
            }
            IN_HOSP -> {
                "搜索住院患者"
            }
            SIGN_HOSP -> {
                "搜索签约患者"
            }
            else -> ""
        }
        val handler = Handler()
        val editText = findViewById<EditText>(com.yikangzs.ykyunyi.R.id.searchEdit)
        editText.hint = hintStr
        // Runs on any editor action. An empty field starts no request. Returning false leaves the
        // event unconsumed, so the keyboard's default action still runs.
        editText.setOnEditorActionListener { _, _, _ ->
            if (editText.text.isNotEmpty()) {
                // The search is dispatched on the same kind that picked the adapter, so each
                // callback's cast to its adapter class matches what is installed.
                when (type) {
                    OUT_HOSP -> {
                        getOutHospDataFromNet(editText.text.toString())
                    }
                    IN_HOSP -> {
                        getInHospPatientByName(editText.text.toString())

                    }
                    SIGN_HOSP -> {
                        getSignHospDataFromNet(editText.text.toString())
                    }
                }
            }
            return@setOnEditorActionListener false
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while there is text. INVISIBLE keeps the button's
                // space in the layout.
                val ivSearchVisible = if (s.toString().isNotEmpty()) View.VISIBLE else View.INVISIBLE
                clearEditText.visibility = ivSearchVisible
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        clearEditText.setOnClickListener {
            // Setting an empty string fires afterTextChanged, which then hides the clear button.
            editText.setText("")
        }
        cancelClick.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        // Each kind gets its own adapter class. An unknown kind leaves the list with no adapter.
        recyclerView.adapter = when (type) {
            OUT_HOSP -> {
                OutHospAdapter1()
            }
            IN_HOSP -> {
                InHospAdapter1()
            }
            SIGN_HOSP -> {
                SignTeamMemberAdapter1()
            }
            else -> {
                null
            }
        }
        // Must run after the adapter is assigned above, because initAdapter casts
        // recyclerView.adapter to the class for that kind.
        initAdapter(type!!)
    }

    /**
     * Attaches row handlers for the chosen kind. Inpatient rows get both an item-click and a
     * child-click handler, and the child click is the one that opens the case dialog.
     */
    private fun initAdapter(type: Int) {
        when (type) {
            OUT_HOSP -> {
                (recyclerView.adapter as OutHospAdapter1).setOnItemClickListener { adapter, _, pos ->
                    onSelecteOutPatient(adapter.getItem(pos) as OutHospPatientInfoItem)
                }
            }
            IN_HOSP -> {
                (recyclerView.adapter as InHospAdapter1).setOnItemChildClickListener { adapter, _, pos ->
                    onSelecteInPatientChild(adapter.getItem(pos) as InHospPatientInfoItem)
                }
                (recyclerView.adapter as InHospAdapter1).setOnItemClickListener { adapter, _, pos ->
                    onSelecteInPatient(adapter.getItem(pos) as InHospPatientInfoItem)
                }
            }
            SIGN_HOSP -> {
                (recyclerView.adapter as SignTeamMemberAdapter1).setOnItemClickListener { adapter, _, pos ->
                    onSelecteSignPatient(adapter.getItem(pos) as SignTeam)
                }
            }
        }
    }

    /**
     * The progress dialog is handed to the callback, which manages it while the request runs.
     */
    fun getOutHospDataFromNet(key: String) {
        val dialog = Utils.createProgress(this)
        ApiService2.getOutHospPatienListByName(key, object : ProgressDialogCallBack<ArrayList<OutHospPatientInfoItem>>(dialog) {
            override fun onSuccess(options: ArrayList<OutHospPatientInfoItem>?) {
                // A null or empty result only shows the empty picture and leaves any earlier rows
                // in the adapter. A non-empty result replaces the rows.
                if (options != null && options.isNotEmpty()) {
                    emptyBgPic.visibility = View.INVISIBLE
                    (recyclerView.adapter as OutHospAdapter1).setNewData(options)
                } else {
                    emptyBgPic.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Opening an outpatient takes two requests in a row: the electronic record first, then the
     * patient's base info, and only then ElectricRecordActivity.
     */
    fun onSelecteOutPatient(item: OutHospPatientInfoItem) {
        val outHospPatientId = item.id
        val dialog = Utils.createProgress(this)
        ApiService2.getOutHospPatientElectricCaseInfo(outHospPatientId, object : ProgressDialogCallBack<ElecMedRecord>(dialog) {

            // The server error is shown as a toast after the default error handling.
            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.showToast(e.toString())
            }

            // A null record stops the chain with a toast. Otherwise the record and the tapped item
            // are passed on so getPatientBaseInfo can merge them.
            override fun onSuccess(record: ElecMedRecord?) {
                if (record == null) {
                    Utils.showToast("出错了")
                    return
                }
                //补充用户信息
                getPatientBaseInfo(item.id, record, item)
            }
        })
    }

    /**
     * No progress dialog is passed, so only the first request shows one. The merged PatientInfo
     * takes names, hospital, department, sex and age from the base info, id and prescription
     * number from the record, and diagnosis and hospital number from the list item. A null patient
     * opens nothing.
     */
    private fun getPatientBaseInfo(outHospPatientId: String, record: ElecMedRecord, item: OutHospPatientInfoItem) {
        ApiService2.getOutHospPatientBaseInfo(outHospPatientId, object : ProgressDialogCallBack<OutHospPatientInfo>(null) {
            override fun onSuccess(patient: OutHospPatientInfo?) {
                patient?.let {
                    val patientInfo = PatientInfo().apply {
                        patientName = it.patientName
                        hospName = it.hospName
                        sex = it.sex
                        age = it.age.toInt()
                        hospId = it.hospId
                        id = record.patientId
                        inHosp = false
                        deptName = it.deptName
                        deptId = it.deptId
                        diagnosis = item.diagName
                        processedId = record.prescrNum
                        hospNum = item.processedId
                    }
                    // The record is marked as not in hospital to match the inHosp = false set on
                    // patientInfo.
                    record.setInHosp(false)
                    ElectricRecordActivity.start(this@SearchPatientByTypeActivity, record, patientInfo)
                }
            }
        })
    }


    /**
     * A signed patient with no emrId gets an error toast, and no request is made.
     */
    fun onSelecteSignPatient(signTeam: SignTeam) {
        val emrId = signTeam.emrId
        if (emrId == null) {
            Utils.showToast(getString(R.string.un_known_err))
            return
        }
        val dialog = Utils.createProgress(this)
        ApiService.fetchPatientElecMedRecord(emrId, object : ProgressDialogCallBack<ElecMedRecord>(dialog) {
            override fun onSuccess(elecMedRecord: ElecMedRecord) {
                // Signed patients' records are marked in-hospital before opening. Only the record
                // is passed, with no PatientInfo.
                elecMedRecord.setInHosp(true)
                ElectricRecordActivity.start(this@SearchPatientByTypeActivity, elecMedRecord)
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.showToast(e!!.toString())
            }
        })
    }

    /**
     * Searches signed patients without a progress dialog. It handles empty results the same way as
     * the outpatient search.
     */
    internal fun getSignHospDataFromNet(key: String) {
        ApiService2.getSignPatientByName(key, object : ProgressDialogCallBack<ArrayList<SignTeam>>(null) {
            override fun onSuccess(options: ArrayList<SignTeam>?) {
                if (options != null && options.isNotEmpty()) {
                    emptyBgPic.visibility = View.INVISIBLE
                    (recyclerView.adapter as SignTeamMemberAdapter1).setNewData(options)
                } else {
                    emptyBgPic.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Searches inpatients without a progress dialog. It handles empty results the same way as the
     * outpatient search.
     */
    internal fun getInHospPatientByName(key: String) {
        ApiService2.getInHospPatienListByName(key, object : ProgressDialogCallBack<ArrayList<InHospPatientInfoItem>>(null) {
            override fun onSuccess(options: ArrayList<InHospPatientInfoItem>?) {
                if (options != null && options.isNotEmpty()) {
                    emptyBgPic.visibility = View.INVISIBLE
                    (recyclerView.adapter as InHospAdapter1).setNewData(options)
                } else {
                    emptyBgPic.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Shows a two-choice dialog for the tapped inpatient. Choice 0 opens
     * WriteInfoForPrescriptionActivity with the patient serialized to a JSON string under
     * "patientInfo". Any other choice opens CreatePrescriptionActivity with the patient and 1.
     */
    private fun onSelecteInPatientChild(item: InHospPatientInfoItem) {
        val dialog = SelectedDialog()
        dialog.arguments = Bundle().apply {
            putString(SelectedDialog.TITTLE_KEY, getString(R.string.open_case))
            putString(SelectedDialog.SELECT_ONE_KEY, getString(R.string.medicine_case))
            putString(SelectedDialog.SELECT_TWO_KEY, getString(R.string.equi_case))
        }
        // The PatientInfo is built only when a choice is made, not when the dialog opens.
        dialog.setListener { position: Int ->
            val patientInfo = inHospPatientInfoItem2PatientInfo(item)
            if (position == 0) {
                val intent = Intent(this, WriteInfoForPrescriptionActivity::class.java)
                val dataStr = JSON.toJSONString(patientInfo)
                intent.putExtra("patientInfo", dataStr)
                dialog.startActivity(intent)
            } else {
                CreatePrescriptionActivity.start(this, patientInfo, 1)
            }
        }
        dialog.show(supportFragmentManager, "SelectedDialog")
    }

    /**
     * Maps an inpatient list item onto PatientInfo. The ward name and id fill the department
     * fields. processedId fills both processedId and hospNum.
     */
    private fun inHospPatientInfoItem2PatientInfo(item: InHospPatientInfoItem): PatientInfo {
        val patientInfo = PatientInfo().apply {
            patientName = item.name
            // The hospital name comes from the logged-in user's organization, not the item. It is
            // null if any link in that chain is null.
            hospName = User.getSelf()?.userMedicalOrg?.yznHosp?.hospName
            sex = item.sex
            age = item.age.toInt()
            hospId = item.hospId
            inHosp = true
            deptName = item.wardName
            deptId = item.wardNumId
            processedId = item.processedId
            diagnosis = item.diagResult
            hospNum = item.processedId
        }
        return patientInfo
    }

    fun onSelecteInPatient(item: InHospPatientInfoItem) {

    }

    /**
     * TYPE_KEY carries the patient kind that init reads. OUT_HOSP, IN_HOSP and SIGN_HOSP are its
     * only values with a hint, adapter and search.
     */
    companion object {
        const val REQUEST_CODE = 10
        const val TYPE_KEY = "typeKey"
        const val TITTLE_KEY = "tittle_key"
        const val DATA_KEY = "data"
        const val OUT_HOSP = 1
        const val IN_HOSP = 2
        const val SIGN_HOSP = 3
        /**
         * Starts this screen with the given kind as the TYPE_KEY extra. A value outside the three
         * constants yields an empty hint and no adapter.
         */
        fun start(context: Context, type: Int) {
            context.startActivity<SearchPatientByTypeActivity>(TYPE_KEY to type)
        }
    }
}
