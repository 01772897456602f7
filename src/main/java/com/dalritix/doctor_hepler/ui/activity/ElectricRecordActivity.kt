/*
 * Shows one patient's header and medical records in a refreshable list. The caller hands over an
 * ElecMedRecord, a PatientInfo, a SignChild or a mix of them, each as JSON. pullData derives the
 * patient and EMR ids from whichever are present, fetches the header and then the records, and
 * show lists the header first with the records after it. When the server returns no header, one is
 * built from the handed-over data. Header taps open health info, an existing team chat, or the
 * doctor selector.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.ElecMedRecord
import com.dalritix.doctor_hepler.model.PatientBaseInfoModel
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.RecordHistoryModel
import com.dalritix.doctor_hepler.model.SignChild
import com.dalritix.doctor_hepler.patient.info.HealthyInfoActivity
import com.dalritix.doctor_hepler.ui.adapter.viewholder.PatientBaseHeaderItem
import com.dalritix.doctor_hepler.ui.adapter.viewholder.RecordHistoryModelItem
import com.dalritix.doctor_hepler.ui.sign.DoctorSelectorActivity
import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import me.drakeet.multitype.MultiTypeAdapter
import org.simple.eventbus.Subscriber

/**
 * A patient's electronic medical record: the patient's header (health info, signing chat, or a
 * first contract when unsigned) above the records the doctors wrote. Opened with the record (and
 * the patient it was found for) or with a signed patient.
 */
class ElectricRecordActivity : BaseToolbarActivity() {

    /** Whether the header's actions and the record's edit button are offered. */
    enum class ShowType { SHOW_ACTION, HIDE_ACTION }

    private val gson = Gson()
    private val mAdapter = MultiTypeAdapter()
    /**
     * Record, patient and signed child are each optional; which ones are set depends on the start
     * overload used.
     */
    private var record: ElecMedRecord? = null
    private var patientInfo: PatientInfo? = null
    private var signChild: SignChild? = null
    /**
     * The header that was last fetched or built; onTab does nothing while it is null.
     */
    private var header: PatientBaseInfoModel? = null
    private var showType = ShowType.SHOW_ACTION

    override fun getLayoutId(): Int = R.layout.activity_refresh_list

    override fun initView() {
        hideEmptyView()
        setTitle(getString(R.string.screens1_elec_record))
        // Each extra is a JSON string parsed with Gson; an absent extra leaves its field null.
        record = intent.getStringExtra(EXTRA_RECORD)?.let { gson.fromJson(it, ElecMedRecord::class.java) }
        patientInfo = intent.getStringExtra(EXTRA_PATIENT)?.let { gson.fromJson(it, PatientInfo::class.java) }
        signChild = intent.getStringExtra(EXTRA_SIGN_CHILD)?.let { gson.fromJson(it, SignChild::class.java) }
        // When no record was passed, the signed patient's own record stands in.
        if (record == null) record = signChild?.elecMedRecord
        (intent.getSerializableExtra(EXTRA_SHOW_TYPE) as ShowType?)?.let { showType = it }
        // Registered after showType is read, because both item binders take its value at
        // registration. Reading the extra later would leave them on SHOW_ACTION.
        mAdapter.register(PatientBaseInfoModel::class.java, PatientBaseHeaderItem({ onTab(it) }, showType))
        mAdapter.register(RecordHistoryModel::class.java, RecordHistoryModelItem(showType))
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        setRefreshLayout(true, false)
    }

    override fun initData() {
        pullData()
    }

    /** The patient's header first, then the records of the patient it names. */
    override fun pullData() {
        // The patient id comes first from the record's patientId, then from the patient's id, then
        // from the signed child's userPatientId. For example, a screen started with only a
        // SignChild whose record is null takes the id from its userPatientIdcard.
        val patientId = record?.patientId ?: patientInfo?.id ?: signChild?.userPatientIdcard?.userPatientId
        // The EMR id prefers the signing team's emrId over the patient's.
        val emrId = signChild?.signTeam?.emrId ?: patientInfo?.emrId
        ApiService.patientHead(patientId, patientInfo?.patientIdcardId, Entity.getMedicalId(), emrId,
            object : ProgressDialogCallBack<PatientBaseInfoModel>(null) {
                override fun onSuccess(model: PatientBaseInfoModel?) {
                    // A null header from the server is replaced by the local one, so the list
                    // still opens with a header; the records are loaded after that.
                    header = model ?: localHeader(patientId, emrId)
                    loadRecords()
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // On failure the local header is used and the list is shown with no records,
                    // without asking for them.
                    header = localHeader(patientId, emrId)
                    show(emptyList())
                }
            })
    }

    /** A contract sent from the 家庭签约 tab (SignContractActivity, DoctorSelectorActivity) reloads the page. */
    @Subscriber(tag = "REFRESH_ELECTRIC_RECORD")
    fun onContractSent(tag: String) = pullData()

    /** A header from what the caller handed over, when the server has none. */
    private fun localHeader(patientId: String?, emrId: String?) = PatientBaseInfoModel().apply {
        // Fields prefer the PatientInfo and fall back to the signed child's idcard entry;
        // groupName comes only from that entry.
        val patient = signChild?.userPatientIdcard
        id = patientId
        this.emrId = emrId
        patientIdcardId = patientInfo?.patientIdcardId
        name = patientInfo?.patientName ?: patient?.name
        sex = patientInfo?.sex ?: patient?.sex
        headIcon = patientInfo?.headIcon ?: patient?.headIcon
        groupName = patient?.groupName
    }

    private fun loadRecords() {
        // Records are looked up by the header's patientIdcardId.
        ApiService.getPatientEmrList(header?.patientIdcardId, Entity.getMedicalId(), 1, 50,
            object : ProgressDialogCallBack<List<RecordHistoryModel>>(null) {
                override fun onSuccess(list: List<RecordHistoryModel>?) {
                    show(list ?: emptyList())
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    show(emptyList())
                }
            })
    }

    private fun show(records: List<RecordHistoryModel>) {
        // Every path of pullData ends here, so the pull-to-refresh always stops.
        mSmartRefreshLayout.finishRefresh()
        val items = ArrayList<Any>()
        header?.let { items.add(it) }
        items.addAll(records)
        // The whole list is replaced and redrawn on each load, so a refresh does not duplicate
        // rows.
        mAdapter.items = items
        mAdapter.notifyDataSetChanged()
    }

    private fun onTab(tab: Int) {
        val model = header ?: return
        when (tab) {
            // Tabs 1 and 2 both open health info with the same arguments; any other tab value is
            // ignored.
            PatientBaseHeaderItem.CLICK_TAB_1, PatientBaseHeaderItem.CLICK_TAB_2 ->
                HealthyInfoActivity.start(this, model, Entity.getMedicalId(), showType)
            PatientBaseHeaderItem.CLICK_TAB_3 -> {
                // The chat id comes from the record, or else from the signing team's
                // signPatientId. When neither is set, the doctor selector opens to start a
                // contract for this patient.
                val chatId = record?.chatId ?: signChild?.signTeam?.signPatientId
                if (!chatId.isNullOrEmpty()) NimUIKit.startTeamSession(this, chatId)
                else DoctorSelectorActivity.start(this, model.id, model.emrId, model.patientIdcardId)
            }
        }
    }

    companion object {
        private const val EXTRA_RECORD = "record"
        private const val EXTRA_PATIENT = "patient_info"
        private const val EXTRA_SIGN_CHILD = "sign_child"
        private const val EXTRA_SHOW_TYPE = "show_type"

        /**
         * Each overload serialises what it gets to JSON, and only the chat overload sets showType.
         */
        @JvmStatic
        fun start(context: Context, record: ElecMedRecord) {
            context.startActivity(Intent(context, ElectricRecordActivity::class.java)
                .putExtra(EXTRA_RECORD, Gson().toJson(record)))
        }

        @JvmStatic
        fun start(context: Context, record: ElecMedRecord, patientInfo: PatientInfo) {
            context.startActivity(Intent(context, ElectricRecordActivity::class.java)
                .putExtra(EXTRA_RECORD, Gson().toJson(record))
                .putExtra(EXTRA_PATIENT, Gson().toJson(patientInfo)))
        }

        /** The patient's records, from a chat: the header's actions show as showType says. */
        @JvmStatic
        fun start(context: Context, patientInfo: PatientInfo, showType: ShowType) {
            context.startActivity(Intent(context, ElectricRecordActivity::class.java)
                .putExtra(EXTRA_PATIENT, Gson().toJson(patientInfo))
                .putExtra(EXTRA_SHOW_TYPE, showType))
        }

        @JvmStatic
        fun start(context: Context, signChild: SignChild) {
            context.startActivity(Intent(context, ElectricRecordActivity::class.java)
                .putExtra(EXTRA_SIGN_CHILD, Gson().toJson(signChild)))
        }
    }
}
