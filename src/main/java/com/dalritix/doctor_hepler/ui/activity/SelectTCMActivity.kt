/*
 * Runs the screen where the user searches for herbs, builds a prescription list and returns it as
 * JSON to the screen that opened it. Each keystroke in the search box queries the server, and
 * tapping a result adds it to selectDrugList, the one working list behind the selected-list
 * adapter, the totals title, template saving and the returned result. When the screen is opened
 * with existing data, a parsed copy is kept in mTCMSelectModel, and leaving with unsaved changes
 * prompts the user to save. A chosen template replaces the whole selection. The confirm button
 * checks doses and prices before finishing with RESULT_OK.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.text.Editable
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.util.ViewUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout
import com.view.customview.KeyBoardUtil
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.medical.model.DrugTemplateModel
import com.dalritix.doctor_hepler.medical.model.TCMInfoModel
import com.dalritix.doctor_hepler.medical.model.TemplateInfoModel
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.TCMModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.SearchTCMAdapter
import com.dalritix.doctor_hepler.ui.adapter.TCMDrugAdapter
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.dalritix.doctor_hepler.common.Callback
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

import org.json.JSONObject
import org.simple.eventbus.Subscriber

class SelectTCMActivity : BaseToolbarActivity(), MyKeyboardViewContainer {

    companion object {

        const val PATIENT_ID = "mPatientId"

        const val RESULT_DATA = "RESULT_DATA"
        const val TAG = "SelectTCM"
        const val TCM_DATA = "tcmData"
        const val REQUEST_CODE = 10001


        @JvmStatic
        fun start(context: Activity, agentId: String, tcmData: String?, mPatientId: String?, requestCode: Int) {
            val intent = Intent(context, SelectTCMActivity::class.java)
                .putExtra("data", agentId)
                .putExtra(TCM_DATA, tcmData)
                .putExtra(PATIENT_ID, mPatientId)
            context.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun itemTotalNum(item: TCMInfoModel?) {
            // Sets cTotal to useAmout × unitPrice, rounded half-up to two places, with a missing
            // amount or price treated as "0". For example, 3 × 1.255 = 3.765 gives "3.77". A null
            // item leaves nothing set, and a non-numeric string makes the BigDecimal constructor
            // throw NumberFormatException.
            val amount = BigDecimal(item?.useAmout ?: "0").multiply(BigDecimal(item?.unitPrice ?: "0"))
                .setScale(2, BigDecimal.ROUND_HALF_UP)
            item?.cTotal = amount.toString()
        }

        @JvmStatic
        fun getNumberOfDecimalPlace(value: String): Int {
            // Counts the digits after the point in the plain (non-exponent) form, keeping trailing
            // zeros. "1.250" gives 3, and "1E+2" becomes "100" and gives 0. It also prints the
            // plain form to standard output.
            val string = BigDecimal(value).toPlainString()
            println(string)
            val index = string.indexOf('.')
            return if (index < 0) 0 else string.length - 1 - index
        }

        @JvmStatic
        fun getTcmName(list: List<TCMInfoModel>): String {
            var product = ""
            // Joins genericName values with "、" and adds no separator after the last one, so [A,
            // B] becomes "A、B" and an empty list gives "".
            list.forEachIndexed { index, tcmInfoModel ->
                product += tcmInfoModel.genericName + if (index == list.size - 1) "" else "、"
            }
            return product
        }
    }

    /**
     * Shows selectDrugList. Its change callback, set in initView, recomputes the totals and
     * refreshes the screen.
     */
    var tcmDrugAdapter: TCMDrugAdapter? = null //选中的药品列表
    /**
     * Holds the current search results. Their selected flags mirror membership of selectDrugList,
     * matched by productId.
     */
    var searchDrugAdapter = SearchTCMAdapter(true)
    /**
     * Owns the working selection. Items picked from search are added as the same objects the
     * search adapter holds, not copies.
     */
    var selectDrugList = arrayListOf<TCMInfoModel>() //选择药品列表,保存

    private var mAgentId: String? = null //当前机构id
    var mRightTextButton: Button? = null
    /**
     * Holds the summary text of herb count, total grams and total price. It is written by
     * showTotalPriceTitle and showProData and is sent back inside the result.
     */
    private var tipText: String? = null
    /**
     * Holds the prescription parsed from the incoming TCM_DATA. Its tcmList is the baseline that
     * isAlert compares against in edit mode.
     */
    var mTCMSelectModel: TCMSelectModel? = null
    private var mPatientId: String? = null

    private val gson = Gson()

    /**
     * Supplies the layout that hosts the number keyboard to the MyKeyboardViewContainer contract.
     */
    override fun getKeyboardContainer() =
        findViewById<LinearLayout>(R.id.keyBoardNumberContainer) as ViewGroup


    override fun initView() {
        hideEmptyView()
        addRightTextButton()

        tcmDrugAdapter = TCMDrugAdapter(true, this, {
            showTotalPriceTitle()
            selectedDataNotify()
        }).also {
            it.setHasStableIds(true)
        }

        // Disabling item animations avoids change animations each time setNewData pushes the list
        // again.
        findViewById<RecyclerView>(R.id.drugList).itemAnimator = null
        findViewById<RecyclerView>(R.id.drugList).adapter = tcmDrugAdapter

        KeyBoardUtil(this, R.xml.stock_word_keyboard, false, findViewById<LinearLayout>(R.id.KeyBoardViewContainer))
            .attachTo(findViewById<EditText>(R.id.drugNameEdit))

        findViewById<RecyclerView>(R.id.keyboardTipList).adapter = searchDrugAdapter

        // Every text change, including the programmatic clear at the item click, sends a search
        // request with the trimmed text, so clearing the box also queries with an empty key.
        findViewById<EditText>(R.id.drugNameEdit).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    selectTcmDrugListByKey(s.toString().trim())
                }
            }
        })

        // The cap is 30 herbs. First every selectAll flag is cleared, so only the newly added herb
        // ends up highlighted. A herb already in the list by productId is not added again, but the
        // search box is still cleared.
        searchDrugAdapter.setOnItemClickListener { adapter, view, position ->
            val tcmModel = adapter.data[position] as TCMInfoModel

            //最大药品数量30限制
            if (selectDrugList.size < 30) {
                for (tcmModel in selectDrugList) tcmModel.selectAll = false

                if (selectDrugList.none { it.productId == tcmModel.productId }) {
                    tcmModel.selectAll = true
                    selectDrugList.add(tcmModel)
                }

                // Results are emptied before the text is cleared. That setText("") then triggers
                // the watcher, which starts a new empty-key search whose results are flagged
                // against the updated selection.
                searchDrugAdapter.setNewData(null)
                findViewById<EditText>(R.id.drugNameEdit).setText("")
                selectedDataNotify()

                // Only this search-result object is flagged here. showTotalPriceTitle then
                // re-flags every result from the selection anyway.
                tcmModel.selected = true
                showTotalPriceTitle()
            } else {
                Utils.toast("处方单药品数量已上限")
            }
        }

        findViewById<TextView>(R.id.cleanDrug).setOnClickListener {
            val dialogShowModel = DialogShowModel()
            dialogShowModel.content = "确认清空当前页处方？清空后已选择的药材将无法恢复。"
            dialogShowModel.cancel = "取消"
            dialogShowModel.confirm = "清空"
            // Confirming empties the selection, refreshes the list, title and buttons, and unflags
            // every current search result.
            dialogShowModel.confirmFunction = Callback {
                selectDrugList.clear()
                selectedDataNotify()
                showTotalPriceTitle()

                for (tcmModel in searchDrugAdapter.data) {
                    tcmModel.selected = false
                }
                searchDrugAdapter.notifyDataSetChanged()
            }
            DialogUtilsKt.baseBottomDialog(this, dialogShowModel)
        }

        findViewById<TextView>(R.id.saveTemplateBtn).setOnClickListener {
            // The dialog callback passes an array of the entered name and the dialog itself. An
            // empty name shows a toast and keeps the dialog open.
            DialogUtils.showSaveTemplate(this) { any ->
                val editName = (any[0] as String)
                val dialog1 = any[1] as Dialog
                if (editName.isEmpty()) {
                    Utils.toast("请输入模板名称")
                } else {
                    dialog1.dismiss()
                    saveTemplate(editName)
                }
            }
        }

        findViewById<TextView>(R.id.inputTemplate).setOnClickListener {
            // Does nothing without a patient id. The chosen template comes back through
            // onActivityResult under REQUEST_CODE.
            mPatientId?.let { it1 -> DrugTemplateActivity.start(this, it1, REQUEST_CODE) }
        }

        // Posting delays the guide until after layout, so the measured positions of the
        // highlighted views are valid. Any failure is only printed.
        findViewById<TextView>(R.id.inputTemplate).post {
            try {
                showGuidePage()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun addRightTextButton() {
        val resId = if (selectDrugList.size > 0) R.color.main_color else R.color.colorB7B7B7

        // Removing the right views first keeps repeated calls from stacking buttons.
        // mRightTextButton is replaced each time, and its colour shows whether anything is
        // selected.
        mTopBar.removeAllRightViews()
        mRightTextButton = mTopBar.addRightTextButton("确认", QMUIViewHelper.generateViewId())
        mRightTextButton?.setTextColor(resources.getColor(resId))
        mRightTextButton?.setOnClickListener { verifyTCM() }
    }

    /**
     * 结果数据返回
     */
    private fun setResultData() {
        // selectAll flags are cleared so the highlight state is not serialized into the result.
        for (tcmModel in selectDrugList) {
            tcmModel.selectAll = false
        }
        val tcmData = TCMSelectModel()
        tcmData.tip = tipText
        tcmData.tcmList = selectDrugList

        val intent = Intent()
        val json = gson.toJson(tcmData)
        intent.putExtra(RESULT_DATA, json)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onLeftBackPass() {
        // In both back paths (toolbar and hardware key), a pending save prompt consumes the back
        // action instead of closing the screen.
        if (!isAlert()) {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode && isAlert()) return true
        return super.onKeyDown(keyCode, event)
    }

    fun isAlert(): Boolean {
        if (isEditTemplate()) {
            // In edit mode any difference between the JSON of the parsed list and the current list
            // counts as a change, including order, flags and recomputed cTotal. In new mode any
            // selection at all counts.
            val serverJson = gson.toJson(mTCMSelectModel?.tcmList)
            val localJson = gson.toJson(selectDrugList)
            Log.d("TCMTemplate", "isAlert: $serverJson")
            Log.d("TCMTemplate", "isAlert: $localJson")
            if (localJson != serverJson) {
                showAlertDialog()
                return true
            }
        } else {
            if (selectDrugList.size > 0) {
                showAlertDialog()
                return true
            }
        }
        return false
    }

    private fun showAlertDialog() {
        val dialogShowModel = DialogShowModel()
        dialogShowModel.content = "是否保存本次编辑内容"
        dialogShowModel.cancel = "取消"
        dialogShowModel.confirm = "确认"
        // Confirming returns the selection through setResultData directly, without the dose and
        // price checks that verifyTCM applies. Cancelling closes without a result.
        dialogShowModel.confirmFunction = Callback {
            setResultData()
        }
        dialogShowModel.cancelFunction = Callback {
            finish()
        }
        DialogUtilsKt.baseBottomDialog(this, dialogShowModel)
    }

    fun isEditTemplate(): Boolean = intent.getStringExtra(TCM_DATA) != null

    private fun showTotalPriceTitle() {
        // Rebuilds the left side of the top bar (back button plus a text title) on every call
        // instead of updating an existing title.
        mTopBar.removeAllLeftViews()
        addLeftBackImageButton()

        val leftTitle = mTopBar.addLeftTextButton("", QMUIViewHelper.generateViewId())
        leftTitle.setTextColor(resources.getColor(R.color.black))

        if (selectDrugList.size > 0) {
            var number = "0"
            var money = "0"

            // Grams sum useAmout, and money sums unitPrice × useAmout, with missing values counted
            // as "0".
            for (tcmModel in selectDrugList) {
                number = BigDecimal(number).add(BigDecimal(tcmModel.useAmout ?: "0")).toString()
                money = BigDecimal(money)
                    .add((BigDecimal(tcmModel.unitPrice ?: "0")).multiply(BigDecimal(tcmModel.useAmout ?: "0")))
                    .toString()
            }

            // Grams are rounded half-up, while money is rounded up. For example, 10 × 0.1234 =
            // 1.234 shows as ￥1.24, where half-up would give 1.23.
            tipText =
                "共${selectDrugList.size}味，${BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP)}g，￥${
                    BigDecimal(money).setScale(2, BigDecimal.ROUND_UP)
                }"
            leftTitle.text = tipText
        } else {
            tipText = "共0味，0g，￥0.00"
            leftTitle.text = tipText
        }

        // Search results are re-flagged from the current selection by productId.
        for (tcmModel in searchDrugAdapter.data) {
            // Re-derives each result's selected flag from the selection, so removals made in the
            // selected list are reflected in search.
            tcmModel.selected = selectDrugList.any { it.productId == tcmModel.productId }
        }
        searchDrugAdapter.notifyDataSetChanged()
    }

    /**
     * Edit mode depends only on whether TCM_DATA was passed, as read by isEditTemplate.
     */
    override fun initData() {
        mAgentId = intent.getStringExtra("data")
        mPatientId = intent.getStringExtra(PATIENT_ID)
        showProData(intent.getStringExtra(TCM_DATA))
    }


    /**
     * An event bus subscriber for the "EventKeyBoardOK" tag that puts focus back on the search
     * box.
     */
    @Subscriber(tag = "EventKeyBoardOK")
    fun keyboardEvent(s: String) {
        findViewById<EditText>(R.id.drugNameEdit)?.requestFocus()
    }

    /**
     * 当前处方单内容显示
     */
    private fun showProData(json : String?) {
        mTopBar.removeAllLeftViews()
        addLeftBackImageButton()

        val leftTitle = mTopBar.addLeftTextButton("", QMUIViewHelper.generateViewId())
        leftTitle.setTextColor(resources.getColor(R.color.black))

        if (json != null) {
            // The title shows the stored tip rather than a recomputed total. Missing input shows
            // the zero summary.
            mTCMSelectModel = gson.fromJson(json, TCMSelectModel::class.java)
            tipText = mTCMSelectModel?.tip

            mTCMSelectModel?.tcmList?.let { tcmList ->
                tcmList.forEach { tcmModel ->
                    if (tcmModel.cTotal == null) {
                        itemTotalNum(tcmModel)
                    }

                    // Adding copy() instead of the parsed object keeps later edits to the
                    // selection from altering the baseline held in mTCMSelectModel.
                    selectDrugList.add(tcmModel.copy()) //选择药品列表,保存
                }
                selectedDataNotify()
            }

        } else {
            tipText = "共0味，0g，￥0.00"
        }
        leftTitle.text = tipText
    }

    /**
     * 按关键字查询中药数据接口
     * @param word
     */
    fun selectTcmDrugListByKey(word: String) {
        // Passing a null dialog means no progress indicator is shown while searching.
        ApiService.selectTcmDrugListByKey(word, mAgentId, object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(s: String?) {
                val jsonObject = JSONObject(s)
                val drugArray = jsonObject.optJSONArray("responseBody")

                val readValue: List<TCMModel> =
                    gson.fromJson(drugArray?.toString(), object : TypeToken<List<TCMModel?>?>() {}.type)

                // Maps each TCMModel positionally into a TCMInfoModel, carrying sellUnit,
                // productName, productId and price, plus the price rounded half-up to two places
                // ("1.255" becomes "1.26") or "0" when the price is absent.
                val list = readValue.map {
                    //处理金额的转换
                    TCMInfoModel(
                        null,
                        it.sellUnit,
                        null,
                        it.productName,
                        it.productId,
                        null,
                        "1",
                        null,
                        null,
                        null,
                        it.price,
                        null,
                        false,
                        it.price?.let { price ->
                            BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                        } ?: "0",
                        -1,
                        false
                    )
                }.toList()

                //标记已选择的药品
                list.forEach { found -> found.selected = selectDrugList.any { it.productId == found.productId } }

                // Replaces the results wholesale, so each response overwrites the previous one.
                searchDrugAdapter.setNewData(list)
                searchDrugAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 选择药品数据更新
     */
    fun selectedDataNotify() {
        val total = selectDrugList.size
        // Passes the same list instance to the adapter. Both buttons are enabled only while at
        // least one herb is selected, and the confirm button is recreated to update its colour.
        tcmDrugAdapter?.setNewData(selectDrugList)

        findViewById<TextView>(R.id.cleanDrug).isEnabled = total > 0
        findViewById<TextView>(R.id.saveTemplateBtn).isEnabled = total > 0
        addRightTextButton()
    }

    /**
     * 保存得到模板
     * @param title
     */
    fun saveTemplate(title: String) {
        // Organisation name and code fall back to "" when the user's hospital data is missing. The
        // user itself is dereferenced with !! below.
        val user = User.getSelf()
        val orgName = user?.userMedicalOrg?.yznHosp?.hospName ?: ""
        val orgId = user?.userMedicalOrg?.yznHosp?.hospCode ?: ""

        val tcmTemplateList = arrayListOf<TCMInfoModel>()
        // Saves copies with unitPrice set to null, so prices are not stored in the template, and
        // the working selection keeps its prices.
        selectDrugList.forEach {
            val copy = it.copy()
            copy.unitPrice = null
            tcmTemplateList.add(copy)
        }
        val templateInfoModel = TemplateInfoModel(
            null,
            orgId,
            orgName,
            title,
            tcmTemplateList,
            user!!.id,
            null,
            null,
            null,
            false
        )

        Log.d(TAG, "saveTemplate: ${gson.toJson(templateInfoModel)}")

        val dialog = Utils.createProgress(this)
        ApiService.addTcmTemplate(gson.toJson(templateInfoModel), object : ProgressDialogCallBack<String>(dialog) {
            override fun onSuccess(s: String?) {
                Utils.toast("模板保存成功")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A template picked in DrugTemplateActivity arrives as JSON under "data" and is expanded
        // into herbs by getDrugInfo.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            val customerJson = data?.getStringExtra("data")
            customerJson?.let {
                val drugTemplateModel = gson.fromJson(it, DrugTemplateModel::class.java)
                getDrugInfo(drugTemplateModel)
            }
        }
    }

    /**
     * 查询模板详细
     */
    fun getDrugInfo(model: DrugTemplateModel) {
        val id = model.id.toString()
        val type = model.type
        val userId = User.getSelf().id

        // Fetches the herbs of the chosen template. Success replaces the entire selection (it does
        // not merge), recomputes each cTotal and then refreshes the title and lists. Errors are
        // shown as a toast.
        ApiService.getTcmDrugInfoByRelationCode(
            id,
            type,
            userId,
            object : ProgressDialogCallBack<List<TCMInfoModel>>(Utils.createProgress(this)) {
                override fun onSuccess(list: List<TCMInfoModel>?) {
                    selectDrugList.clear()
                    selectDrugList.addAll(list!!)

                    selectDrugList.forEach { itemTotalNum(it) }
                    showTotalPriceTitle()
                    selectedDataNotify()
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    Utils.toast(e?.message)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_ctm
    }

    fun verifyTCM() {
        if (selectDrugList.size == 0) {
            Utils.toast("请添加药品")
            return
        }
        // A dose that is missing or numerically zero fails, and compareTo treats "0.00" as zero
        // where equals would not. Failing herbs are listed by name in one toast.
        val list = selectDrugList.filter {
            it.useAmout?.let { it1 -> BigDecimal.ZERO.compareTo(BigDecimal(it1)) == 0 } ?: true
        }
        if (list.isNotEmpty()) {
            Utils.toast("${getTcmName(list)} 剂量需大于0")
            return
        }
        // Applies the same zero-or-missing test to unitPrice, reported as a stock problem. Dose
        // errors are checked and reported first.
        val list1 = selectDrugList.filter {
            it.unitPrice?.let { it1 -> BigDecimal.ZERO.compareTo(BigDecimal(it1)) == 0 } ?: true
        }
        if (list1.isNotEmpty()) {
            Utils.toast("${getTcmName(list1)} 缺少库存")
            return
        }

        setResultData()
    }

    /**
     * 设置引导页
     */
    private fun showGuidePage() {
        val topBarWidth = findViewById<QMUIWindowInsetLayout>(R.id.containerTopView)

        // Both highlight rectangles are measured relative to containerTopView. The search box is
        // narrowed by 20 on each side, and the confirm button is shortened by 10 at top and
        // bottom.
        val offsetLocationInWindow = ViewUtils.getLocationInView(topBarWidth, findViewById<EditText>(R.id.drugNameEdit))
        val rectangle1 = Rect(
            offsetLocationInWindow.left + 20, offsetLocationInWindow.top,
            offsetLocationInWindow.right - 20, offsetLocationInWindow.bottom
        )

        val offsetLocationInWindow1 = ViewUtils.getLocationInView(topBarWidth, mRightTextButton)
        val right = Rect(
            offsetLocationInWindow1.left,
            offsetLocationInWindow1.top + 10,
            offsetLocationInWindow1.right,
            offsetLocationInWindow1.bottom - 10
        )

        // Two pages under the label "select_tcm". On the first, skip closes the guide and next
        // shows index 1 (the second page), with its tip placed 20 below the search highlight. On
        // the second, both buttons close the guide, and its tip is aligned with the top of the
        // confirm button.
        NewbieGuide.with(this)
            .setLabel("select_tcm")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(RectF(rectangle1), HighLight.Shape.ROUND_RECTANGLE, 20)
                    .setLayoutRes(R.layout.layout_guide_select_tcm_view_1)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        view.findViewById<View>(R.id.jumpToEnd).setOnClickListener {
                            controller.remove()
                        }
                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext).setOnClickListener {
                            controller.showPage(1)
                        }
                        val topView = view.findViewById<ConstraintLayout>(R.id.topView)
                        val layoutParams = topView.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.topMargin = rectangle1.bottom + 20
                        topView.layoutParams = layoutParams
                    }
                ).addGuidePage(
                    GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(RectF(right), HighLight.Shape.ROUND_RECTANGLE, 20)
                        .setLayoutRes(R.layout.layout_guide_select_tcm_view_2)
                        .setOnLayoutInflatedListener { view: View, controller: Controller ->
                            view.findViewById<View>(R.id.jumpToEnd).setOnClickListener {
                                controller.remove()
                            }
                            view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext).setOnClickListener {
                                controller.remove()
                            }
                            val topView = view.findViewById<ConstraintLayout>(R.id.topView)
                            val layoutParams = topView.layoutParams as ViewGroup.MarginLayoutParams
                            layoutParams.topMargin = right.top
                            topView.layoutParams = layoutParams
                        }
                )

            .show()
    }


}
