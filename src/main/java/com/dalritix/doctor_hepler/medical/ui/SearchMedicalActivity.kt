/*
 * Runs a search screen for medicines, instruments, food and services, then either adds the picked
 * items to the user's medicine chest or hands one item back to a prescription screen. initData
 * reads the mode, the allergy JSON and the patient info from the Intent, wires the list and
 * buttons, and runs a first query. searchData sends the prescription modes to the paged
 * prescriptionQueryProduct and every other mode to the one-page searchMedical. Both rebuild
 * mItems, the mixed list of section titles and MedicalModel rows that the MultiTypeAdapter shows.
 * A row tap passes a status check and, for some item types, a pharmacy-sleep check before
 * onItemClick; batch mode selects rows and submits them through batchAddDrugChest.
 */
package com.dalritix.doctor_hepler.medical.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity1
import com.dalritix.doctor_hepler.common.Callback
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.KtFunction
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.custome.Result
import com.dalritix.doctor_hepler.medical.model.MedicalModel
import com.dalritix.doctor_hepler.model.AddDrugModel
import com.dalritix.doctor_hepler.model.AllergicHistoryModel
import com.dalritix.doctor_hepler.model.Medicine
import com.dalritix.doctor_hepler.model.MyMedicalSearchModel
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.PharmacyStatus
import com.dalritix.doctor_hepler.model.SearchMedicalModel
import com.dalritix.doctor_hepler.model.TitleType
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.MedicalItem
import com.dalritix.doctor_hepler.ui.adapter.viewholder.TypeTitleItem
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import java.io.Serializable

import me.drakeet.multitype.MultiTypeAdapter

import org.simple.eventbus.EventBus

/**
 * Acts as the refresh layout's listener: pull-to-refresh restarts at page 1, while load-more
 * advances mPageIndex only while mHasMore is true.
 */
class SearchMedicalActivity : BaseToolbarActivity1(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Taken from the Intent; its patientId and businessId go into each prescription query, sent as
     * empty strings when it is null.
     */
    private var mPatientInfo: PatientInfo? = null
    private val mMultiTypeAdapter = MultiTypeAdapter()
    /**
     * Holds both TitleType headers and MedicalModel rows and is given to the adapter through
     * setItems, so every change to it needs a notify call. The selection helpers pick out the
     * MedicalModel entries with filterIsInstance.
     */
    private val mItems: MutableList<Any> = ArrayList()
    private val mMedicalItem = MedicalItem(this)
    /**
     * Read again from the EditText on every searchData call, load-more pages included, so each
     * page uses whatever text is in the box at that moment.
     */
    private var mWord: String? = null
    /**
     * Zero is the default mode, used for searching and adding to the chest. The three
     * MY_PRESCRIPTION constants switch to prescription mode.
     */
    private var mType = 0
    private val mGson = Gson()

    override fun initView() {
        setTitle("添加")
    }

    override fun initData() {
        mType = intent.getIntExtra(TYPE, 0)
        // An optional JSON array of AllergicHistoryModel, parsed only when it is non-empty; it
        // drives the allergy check in onItemClick.
        val dataJson = intent.getStringExtra("data");
        mPatientInfo = intent.getSerializableExtra(PATIENT_INFO) as PatientInfo?
        when (mType) {
            MY_PRESCRIPTION_MEDICAL_TYPE -> findViewById<EditText>(R.id.edit)?.hint = "请输入药品名称"
            MY_PRESCRIPTION_INSTRUMENT_TYPE -> findViewById<EditText>(R.id.edit)?.hint = "请输入器械名称"
            MY_PRESCRIPTION_FOOD_TYPE -> findViewById<EditText>(R.id.edit)?.hint = "请输入食品名称"
        }
        if (!TextUtils.isEmpty(dataJson)) {
            mAllergicList = Gson().fromJson(dataJson, object : TypeToken<List<AllergicHistoryModel>>() {}.type)
        }
        // The binder passes a list whose first element is the tapped MedicalModel. A non-null
        // status other than "1" shows a bottom alert and stops, while a null status goes on.
        mMedicalItem.setListener { data ->
            val medical = data[0] as MedicalModel
            if("1" != medical.status && null != medical.status){
                DialogUtilsKt.alertBottomMedical(this)
                return@setListener
            }
            // Type codes "0", "1" and "7" match those sent by searchData; these items go through
            // the pharmacy-sleep check first, and any other type goes straight to onItemClick.
            when (medical.type) {
                "0", "1", "7" -> {
                    pharmacyOrders(medical) {
                        onItemClick(medical)
                    }
                }
                else -> onItemClick(medical)
            }
        }
        // Both binders must be registered before the adapter is attached, or the adapter cannot
        // bind title rows or medical rows.
        mMultiTypeAdapter.register(MedicalModel::class.java, mMedicalItem)
        mMultiTypeAdapter.register(TitleType::class.java, TypeTitleItem())

        findViewById<RecyclerView>(R.id.recyclerView).adapter = mMultiTypeAdapter

        // The IME search key starts a search. Returning false leaves the event unconsumed, so the
        // default editor handling still runs.
        findViewById<EditText>(R.id.edit)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
            }
            false
        }
        findViewById<TextView>(R.id.searchTv).setOnClickListener {
            search()
        }
        // Only logs; typing alone never starts a query.
        findViewById<EditText>(R.id.edit)?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Log.d("TAG", "onTextChanged: s $s mWord $mWord")

            }
        })
        setRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout), true, true)
        findViewById<ImageView>(R.id.searchImg).setOnClickListener { search() }

        // Flips the select-all flag, then updates the label and every selectable row at once.
        findViewById<TextView>(R.id.selectAllTv).setOnClickListener {
            mIsSelectAll = !mIsSelectAll
            updateAllSelectStatus()
        }
        // Sends the drugIds of all selected rows in one batch request; with nothing selected, only
        // a toast is shown.
        findViewById<TextView>(R.id.submitTv).setOnClickListener {
            val medicals = mItems.filterIsInstance<MedicalModel>().filter { it.isSelect }
            val drugArr = medicals.map { it.drugId }
            if (!drugArr.isNullOrEmpty()) {
                batchAddDrugChest(drugArr)
            } else {
                Utils.showToast("请选择需要添加的药品或器械")
            }
        }
        // Runs an initial query with whatever the box holds when the screen opens, usually an
        // empty word.
        searchData()

        // The batch-select button is added only in mode 0.
        if (mType == 0) {
            setRightBtnText()
        }
    }

    /**
     * Sets the label to cancel when everything is selected and to select-all otherwise, applies
     * the flag to the rows and rebinds the list.
     */
    private fun updateAllSelectStatus() {
        findViewById<TextView>(R.id.selectAllTv).text = if (mIsSelectAll) "取消" else "全选"
        changeSelectStat(mIsSelectAll)
        mMultiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Changes only rows whose chestFlag is false, so items already in the chest are never selected
     * by select-all. It then calls selectChange(false), which refreshes the count label but leaves
     * mIsSelectAll as it is.
     */
    private fun changeSelectStat(stat: Boolean) {
        val medicals = mItems.filterIsInstance<MedicalModel>().filter { !it.chestFlag }
        for (model in medicals) {
            model.isSelect = stat
        }
        selectChange(false)
    }


    private var mRightTextButton: Button? = null
    /**
     * Adds a top-bar text button. With no MedicalModel rows, a tap shows a toast and does not
     * enter batch mode; otherwise each tap toggles mIsShowSelectView.
     */
    private fun setRightBtnText() {
        mRightTextButton = mTopBar.addRightTextButton("批量选择", QMUIViewHelper.generateViewId())
        mRightTextButton?.setOnClickListener {
            val models = mItems.filterIsInstance<MedicalModel>()
            if (models.isEmpty()) {
                Utils.toast("未查询到数据，不可进行批量处理")
                return@setOnClickListener
            }
            mIsShowSelectView = !mIsShowSelectView
        }
    }

    /**
     * Counts the selected rows for the label and clears the label at zero. With single true it
     * also syncs select-all: with 5 rows and 5 selected the label reads cancel and mIsSelectAll
     * becomes true, and with 4 of 5 it reads select-all and the flag becomes false.
     */
    fun selectChange(single:Boolean = false) {
        val medicals = mItems.filterIsInstance<MedicalModel>()
        val total = medicals.size
        val select = mItems.count { (it as? MedicalModel)?.isSelect ?: false }
        findViewById<TextView>(R.id.selectNumTv).text = "已选择" + select + "数据"
        if(select == 0){
            findViewById<TextView>(R.id.selectNumTv).text = ""
        }
        if (single){
            findViewById<TextView>(R.id.selectAllTv).text = if (total != select) "全选" else "取消"
            mIsSelectAll = total == select
        }
    }

    /**
     * Entering batch mode clears every selection first and renames the button; leaving it only
     * restores the button text. Both directions toggle the bottom bar and its spacer view, then
     * rebind every row.
     */
    var mIsShowSelectView = false
        set(show) {
            field = show
            if (show) {
                mRightTextButton?.text = "完成"
                changeSelectStat(false)
            } else {
                mRightTextButton?.text = "批量选择"
            }
            findViewById<RelativeLayout>(R.id.selectBottomRl).visibility = if (show) View.VISIBLE else View.GONE
            findViewById<View>(R.id.marginView).visibility = if (show) View.VISIBLE else View.GONE
            mMultiTypeAdapter.notifyDataSetChanged()
        }

    /**
     * Changed by the select-all button and synced back by selectChange(true) after a search.
     */
    private var mIsSelectAll = false


    private var mAllergicList: List<AllergicHistoryModel>? = null

    /**
     * Prescription modes turn the row into a Medicine. With allergies present, the server checks
     * that one drug against the allergy codes and names: non-null data in the reply shows a
     * message dialog and keeps the screen open, and null data posts the Medicine on
     * "EVENT_MEDICINE" and closes. Without allergies the Medicine is posted at once. Mode 0 adds
     * the item to the chest instead.
     */
    private fun onItemClick(medical: MedicalModel) {
        when (mType) {
            MY_PRESCRIPTION_MEDICAL_TYPE, MY_PRESCRIPTION_INSTRUMENT_TYPE, MY_PRESCRIPTION_FOOD_TYPE -> {
                val bean = transitionBean(medical)

                if (!mAllergicList.isNullOrEmpty()) {
                    val map: MutableMap<String, Any> = HashMap()
                    // Falls back to empty arrays, so the request body always carries both allergy
                    // keys.
                    map["allergicCodeArr"] = mAllergicList?.map { it.code }?.toTypedArray() ?: arrayOf<String>()
                    map["allergicArr"] = mAllergicList?.map { it.name }?.toTypedArray() ?: arrayOf<String>()
                    map["drugIdArr"] = arrayOf(bean.id)
                    map["drugArr"] = arrayOf(bean.genericName)
                    val json = Gson().toJson(map)
                    val dialog = Utils.createProgress(this)
                    ApiService.postAllergicHistory(json, object : ProgressDialogCallBack<String>(dialog) {
                        override fun onSuccess(t: String?) {
                            val result = Gson().fromJson(t, Result::class.java);
                            if (result.data != null) {
                                val view = LayoutInflater.from(this@SearchMedicalActivity).inflate(R.layout.dialog_alert_msg_dialog, null);

                                val title: TextView = view.findViewById(R.id.msg);
                                val delete: View = view.findViewById(com.yikangzs.ykyunyi.R.id.close);
                                delete.setOnClickListener {
                                    mDialog?.dismiss();
                                }
                                title.text = result.msg;
                                // Kept in mDialog so the close view inside the dialog can dismiss
                                // it.
                                mDialog = AlertDialog.Builder(this@SearchMedicalActivity).setView(view).show();
                            } else {
                                EventBus.getDefault().post(bean, "EVENT_MEDICINE")
                                finish()
                            }
                        }
                    })
                } else {
                    EventBus.getDefault().post(bean, "EVENT_MEDICINE")
                    finish()
                }
            }
            else -> {
                addMedical(medical)
            }
        }
    }

    private var mDialog: AlertDialog? = null
    /**
     * Copies MedicalModel fields into the Medicine posted to the prescription screen. drugId fills
     * both id and productId, and drugName fills both productName and genericName.
     */
    private fun transitionBean(medical: MedicalModel): Medicine {
        val bean = Medicine()
        bean.id = medical.drugId
        bean.agentName = medical.pharmacyName
        bean.companyName = medical.companyName
        bean.price = "${medical.price?.toInt()}"
        bean.productId = medical.drugId
        bean.productName = medical.drugName
        bean.sellUnit = medical.packagingUnit
        bean.spec = medical.specifications
        bean.genericName = medical.drugName
        bean.drugImage = medical.drugImage
        return bean
    }

    /**
     * Prescription modes map to the server type codes "0" (medicine), "1" (instrument) and "7"
     * (food); any other mode uses the general product search.
     */
    private fun searchData() {
        mWord = findViewById<EditText>(R.id.edit)?.text.toString().trim()
        when (mType) {
            MY_PRESCRIPTION_MEDICAL_TYPE ->
                prescriptionQueryProduct("0")
            MY_PRESCRIPTION_INSTRUMENT_TYPE ->
                prescriptionQueryProduct("1")
            MY_PRESCRIPTION_FOOD_TYPE ->
                prescriptionQueryProduct("7")
            else -> {
                searchMedical()
            }
        }
    }

    /**
     * On success it posts "refresh_medical" so chest screens reload. It then sets chestFlag on the
     * first row with the same drugId and redraws only that row; if the list no longer holds that
     * drug, nothing is marked.
     */
    private fun addMedical(medical: MedicalModel) {
        val dialog = Utils.createProgress(this)
        ApiService.addMedical(User.getSelf().id, medical.drugId, medical.type, object : ProgressDialogCallBack<MedicalModel>(dialog) {
            override fun onSuccess(t: MedicalModel?) {
                EventBus.getDefault().post("refresh_medical", "refresh_medical")
                Toast.makeText(this@SearchMedicalActivity, "添加成功", Toast.LENGTH_SHORT).show()
                val index = mItems.indexOfFirst {
                    it is MedicalModel && it.drugId == medical.drugId
                }
                if(index != -1){
                    Log.d("BaseActivity", "onSuccess:index: $index")
                    val obj = mItems[index] as MedicalModel
                    obj.chestFlag = true;
                    mMultiTypeAdapter.notifyItemChanged(index)
                }
            }

            // Shows the server's error message as a toast after the base callback has handled the
            // error.
            override fun onError(e: ApiException) {
                super.onError(e)
                Toast.makeText(this@SearchMedicalActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        })

    }

    /**
     * Returns silently when there is no current user. It always asks for page 1 with size 50 and
     * does not use mPageIndex, so every call rebuilds the whole list.
     */
    private fun searchMedical() {
        val user = User.getSelf() ?: return
        val latitude = getLatitude(user)
        val longitude = getLongitude(user)
        showLoadingView()
        // Passes no progress dialog, because the inline loading view shows progress instead.
        ApiService.searchProduct(mWord, user.id, longitude, latitude, 1, 50, object : ProgressDialogCallBack<String?>(null) {
            override fun onSuccess(t: String?) {
                hideLoadingView()
                val result = Utils.parseResponseResult(t)
                if (result.isSuccess) {
                    // The body is a JSON array of objects that may carry "drug", "equipment",
                    // "food" or "service". If a key appears in more than one object, the later
                    // list replaces the earlier one.
                    val jsonObject = JsonParser.parseString(result.responseBody).asJsonArray
                    val typeToken = object : TypeToken<List<MedicalModel?>?>() {}.type
                    var drug: MutableList<MedicalModel> = ArrayList()
                    var equipment: MutableList<MedicalModel> = ArrayList()
                    var food: MutableList<MedicalModel> = ArrayList()
                    var service: MutableList<MedicalModel> = ArrayList()
                    for (json in jsonObject) {
                        val obj = json.asJsonObject
                        if (obj.has("drug")) {
                            drug = mGson.fromJson(obj["drug"], typeToken)
                        }
                        if (obj.has("equipment")) {
                            equipment = mGson.fromJson(obj["equipment"], typeToken)
                        }
                        if (obj.has("food")) {
                            food = mGson.fromJson(obj["food"], typeToken)
                        }
                        if (obj.has("service")) {
                            service = mGson.fromJson(obj["service"], typeToken)
                        }
                    }
                    // When all four groups are empty, the empty view is shown and mItems keeps its
                    // earlier content, hidden behind it.
                    if (drug.isEmpty() && equipment.isEmpty() && food.isEmpty() && service.isEmpty()) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        // Rebuilds the list in the fixed order drug, equipment, food, service,
                        // adding each section header only when its group has rows.
                        mItems.clear()
                        if (drug.isNotEmpty()) {
                            mItems.add(TitleType("相关药品"))
                            mItems.addAll(drug)
                        }
                        if (equipment.isNotEmpty()) {
                            mItems.add(TitleType("相关器械"))
                            mItems.addAll(equipment)
                        }
                        if (food.isNotEmpty()) {
                            mItems.add(TitleType("其他食品"))
                            mItems.addAll(food)
                        }
                        if (service.isNotEmpty()) {
                            mItems.add(TitleType("相关服务"))
                            mItems.addAll(service)
                        }
                        mMultiTypeAdapter.setItems(mItems)
                        mMultiTypeAdapter.notifyDataSetChanged()
                        // Syncs the select-all label and flag with the new rows.
                        selectChange(true)
                    }
                }
                // Runs even when the parsed result is not a success, so the refresh and load-more
                // indicators always stop.
                finishSearchView()
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                hideLoadingView()
                finishSearchView()
            }
        })
    }

    /**
     * Returns the hospital longitude, or an empty string when the hospital or its longitude is
     * missing; getLatitude below follows the same rule.
     */
    private fun getLongitude(current: User?): String {
        return if (current?.userMedicalOrg?.yznHosp != null && current.userMedicalOrg?.yznHosp?.longitude != null) {
            current.userMedicalOrg.yznHosp.longitude
        } else {
            ""
        }
    }

    private fun getLatitude(current: User?): String {
        return if (current?.userMedicalOrg?.yznHosp != null && current.userMedicalOrg?.yznHosp?.latitude != null) {
            current.userMedicalOrg.yznHosp.latitude
        } else {
            ""
        }
    }

    private fun showLoadingView() {
        findViewById<LinearLayout>(R.id.loadingView).visibility = View.VISIBLE
    }

    private fun hideLoadingView() {
        findViewById<LinearLayout>(R.id.loadingView).visibility = View.GONE
    }

    /**
     * Paged query for prescription mode. Page 1 clears the list, adds a "my chest" section and a
     * fresh platform section; later pages only append platform rows under the existing header.
     */
    private fun prescriptionQueryProduct(type: String) {
        showLoadingView()
        val patientId = mPatientInfo?.patientId ?: ""
        val businessId = mPatientInfo?.businessId ?: ""
        ApiService.prescriptionQueryProductNew(
            HOSP_CODE, mWord, User.getSelf().id, type, patientId, businessId, mPageIndex, mPageSize, object : ProgressDialogCallBack<MyMedicalSearchModel>(null) {
                override fun onSuccess(medical: MyMedicalSearchModel) {
                    hideLoadingView()
                    // The empty view appears only for an empty first page; an empty later page
                    // keeps the rows already shown.
                    if (mPageIndex == 1 && isEmpty(medical)) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        if (mPageIndex == 1) {
                            mItems.clear()
                        }
                        if (mPageIndex == 1) {
                            if (medical.chest != null && medical.chest.size > 0) {
                                // Rows are tagged with source "chest" or "platform" so the
                                // platform section can be found and removed by its source.
                                markMedical("chest", medical.chest)
                                mItems.add(TitleType("我的药箱"))
                                mItems.addAll(medical.chest)
                            }
                        }
                        if (medical.platform != null) {
                            markMedical("platform", medical.platform)
                            if (mPageIndex == 1) {
                                // Drop the previous platform section before re-adding it
                                val iterator: MutableListIterator<Any> = mItems.listIterator()
                                while (iterator.hasNext()) {
                                    when (val o = iterator.next()) {
                                        is TitleType -> if ("其他药品" == o.title) {
                                            iterator.remove()
                                        }
                                        is MedicalModel -> if ("platform" == o.source) {
                                            iterator.remove()
                                        }
                                    }
                                }
                                mItems.add(TitleType("其他药品"))
                            }
                            mItems.addAll(medical.platform)
                        }
                        mMultiTypeAdapter.setItems(mItems)
                        mMultiTypeAdapter.notifyDataSetChanged()
                    }
                    // Runs after every successful response, empty or not, so mHasMore always
                    // reflects the last page.
                    hasMore(medical)
                    finishSearchView()
                }

                // On failure only the loading view and the indicators are reset; the current list
                // stays on screen.
                override fun onError(e: ApiException) {
                    super.onError(e)
                    hideLoadingView()
                    finishSearchView()
                }
            })
    }

    /**
     * Asks for the status of the item's pharmacy. If a returned entry for that pharmacy has
     * sleepFlag true, a bottom alert is shown and action runs from its callback; otherwise action
     * runs at once. A failed request also runs action, so the tap still goes through.
     */
    private fun pharmacyOrders(medical: MedicalModel, action: Callback) {

        val pharmacyList = arrayListOf(medical.pharmacyId)
        val dialog = Utils.createProgress(this)
        ApiService.pharmacyOrders(pharmacyList, object : ProgressDialogCallBack<List<PharmacyStatus>>(dialog) {
            override fun onError(e: ApiException?) {
                super.onError(e)
                action.call()
            }

            override fun onSuccess(t: List<PharmacyStatus>?) {
                val filter = t?.filter { it.sleepFlag == true && medical.pharmacyId == it.branchAgentId }
                if ((filter?.size ?: 0) > 0) {
                    DialogUtilsKt.alertBottomPharmacyOrder(this@SearchMedicalActivity) {
                        action.call()
                    }
                } else {
                    action.call()
                }

            }
        })

    }

    private var mHasMore: Boolean = true
    /**
     * A missing response or platform list ends paging. Otherwise paging goes on only when the
     * returned pageSize equals mPageSize: with mPageSize 20, a reply of 20 allows another page and
     * a reply of 13 stops.
     */
    private fun hasMore(medical: MyMedicalSearchModel?) {
        if (medical == null || medical.platform == null) {
            mHasMore = false
            return
        }
        mHasMore = medical.pageSize == mPageSize
    }

    /**
     * Stops both indicators, whichever of them was running.
     */
    private fun finishSearchView() {
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }

    /**
     * Sets source on each row in place.
     */
    private fun markMedical(type: String, medical: List<MedicalModel>) {
        for (m in medical) {
            m.source = type
        }
    }

    /**
     * Treats a null response, or one whose chest and platform lists are both null or empty, as
     * empty.
     */
    private fun isEmpty(medical: MyMedicalSearchModel?): Boolean {
        return if (medical == null) {
            true
        } else (medical.chest == null || medical.chest.isEmpty()) && (medical.platform == null || medical.platform.isEmpty())
    }

    /**
     * Null or empty drug list; the two helpers below check equipment and service in the same way.
     */
    private fun drugIsEmpty(medical: SearchMedicalModel): Boolean {
        return medical.drug == null || medical.drug.isEmpty()
    }

    private fun equipmentIsEmpty(medical: SearchMedicalModel): Boolean {
        return medical.equipment == null || medical.equipment.isEmpty()
    }

    private fun serviceIsEmpty(medical: SearchMedicalModel): Boolean {
        return medical.service == null || medical.service.isEmpty()
    }

    /**
     * Pull-to-refresh resets paging before querying, so the list is rebuilt from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        resetIndexHasMore()
        searchData()
    }

    /**
     * Blocked during batch mode, because a new search would replace the rows being selected.
     */
    private fun search() {
        if (mIsShowSelectView) {
            Utils.toast("正在批量处理中...")
            return
        }
        resetIndexHasMore()
        searchData()
    }

    private fun resetIndexHasMore() {
        mHasMore = true
        mPageIndex = 1
    }

    /**
     * Requests the next page only while mHasMore is true; otherwise it just closes the load-more
     * indicator.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (mHasMore) {
            mPageIndex++
            searchData()
        } else {
            finishSearchView()
        }
    }

    /**
     * Sends the user id and drug ids as a JSON AddDrugModel. On success, batch mode must be left
     * before search() is called, because search() refuses to run while mIsShowSelectView is true.
     * The new search then shows the updated chestFlag values from page 1.
     */
    private fun batchAddDrugChest(arr: List<String>) {
        val bean = AddDrugModel(User.getSelf().id, arr)
        val json = Gson().toJson(bean)
        val iProgressDialog = Utils.createProgress(this)
        ApiService.batchAddDrugChest(json, object : ProgressDialogCallBack<String>(iProgressDialog) {
            override fun onSuccess(t: String?) {
                val result = Utils.parseResponseResult(t)
                KtFunction.showToastAll(result)
                mIsShowSelectView = false
                EventBus.getDefault().post("refresh_medical", "refresh_medical")
                search()
            }
        })

    }

    companion object {
        const val MY_PRESCRIPTION_MEDICAL_TYPE = 1002
        const val MY_PRESCRIPTION_INSTRUMENT_TYPE = 1003
        const val MY_PRESCRIPTION_FOOD_TYPE = 1004
        private const val TYPE = "type"
        private const val PATIENT_INFO = "patientInfo"
        /**
         * Sent as the first argument of every prescription product query.
         */
        private const val HOSP_CODE = "y000000YN0001"

        /**
         * JvmOverloads also creates start(context) for Java callers, with type 0, no JSON and no
         * patient.
         */
        @JvmOverloads
        fun start(context: Context, type: Int = 0) {
            start(context, null, type, null)
        }

        fun start(context: Context, type: Int, patientInfo: PatientInfo?) {
            start(context, null, type, patientInfo)
        }


        /**
         * A null json leaves the allergy list unset, so onItemClick skips the allergy check.
         * patientInfo is cast to Serializable so the Serializable overload of putExtra is used.
         */
        fun start(context: Context, json: String?, type: Int, patientInfo: PatientInfo?) {
            val intent = Intent(context, SearchMedicalActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra("data", json)
            intent.putExtra(PATIENT_INFO, patientInfo as Serializable?)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_medical
    }
}
