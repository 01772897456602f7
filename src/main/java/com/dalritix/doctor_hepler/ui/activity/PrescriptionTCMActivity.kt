/*
 * The screen lets a doctor fill in and submit a granule-form herbal prescription for one patient.
 * start launches it with the archive, patient and pharmacy ids as extras. initData reads those ids
 * and fires two independent requests: one for patient details, which fill the header, and one for
 * the taboo and time lists behind the advice dialog. The symptom and syndrome fields ask the
 * server for suggestions and show them in a shared popup. The chosen herbs live in
 * mTCMSelectModel, which is filled from the herb picker or a template, and setRPInfo mirrors it
 * into the grid, the summary and the button states. Submit validates the form, optionally
 * compresses and uploads the picked image, then copies the form into mTcmPrescriptionModel and
 * posts it as JSON.
 */
package com.dalritix.doctor_hepler.ui.activity

import com.dalritix.doctor_hepler.common.Callback

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.util.ViewUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.BitmapHelper
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.medical.model.DrugTemplateModel
import com.dalritix.doctor_hepler.medical.model.TCMInfoModel
import com.dalritix.doctor_hepler.model.ContraindicationModel
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.DoctorAdviceModel
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.model.ResponseResult
import com.dalritix.doctor_hepler.model.SymptomModel
import com.dalritix.doctor_hepler.model.TcmPrescriptionModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.adapter.RPDrugListAdapter
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.internal.ui.widget.RoundedRectangleImageView
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.reflect.Type
import java.math.BigDecimal

import me.jessyan.autosize.utils.AutoSizeUtils

import org.json.JSONArray
import org.json.JSONObject

/**
 * The base class receives the layout through getLayoutId and the setup work through initView and
 * initData.
 */
class PrescriptionTCMActivity : BaseToolbarActivity() {

    /**
     * Stays null until getTcmTabooAndTimeList succeeds. While it is null, the advice click does
     * nothing and submission sends empty taboo, time and medical order strings.
     */
    var mDoctorAdviceModel: DoctorAdviceModel? = null
    /**
     * A non-null value means an image is attached. The picker opens only while this is null, and
     * submit uploads the image before creating the prescription.
     */
    var mSelectImageUri: Uri? = null

    /**
     * Set only by a successful getFamilyInfoByIdCardId. Its isMain value decides which nested card
     * object refreshUi and createTcmPrescription read.
     */
    var patientInfo: PatientInfo? = null
    private var pharmacyId: String? = null// 处方电子处方笺
    /**
     * Starts as the intent extra, but refreshUi overwrites it with the server's userPatientId. The
     * later value is the one used for template import, the herb picker and processedId.
     */
    private var patientId: String? = ""// 当前就诊者id
    private var idcardId: String? = ""// 档案id
    /**
     * Switched between the two values by the dosage1 and dosage2 radio clicks and sent unchanged
     * as the prescription's usages.
     */
    private var usages: String = "内服"  // 用法

    private var gson = Gson()

    /**
     * Filled in two stages: refreshUi sets the patient and doctor fields, and
     * createTcmPrescription sets everything else just before serializing. The same instance is
     * reused if submission is attempted again.
     */
    var mTcmPrescriptionModel = TcmPrescriptionModel()    //处方信息model

    /**
     * Both input fields share this single popup, and buildSymptomListView dismisses the old popup
     * before creating a new one.
     */
    var mSymptomPopup: PopupWindow? = null
    var mSymptomAdapter: ArrayAdapter<String>? = null
    /**
     * Receives the upload response body in upLoadFile and is sent as examPicture. It stays null
     * when no image was attached.
     */
    private var examPicture: String? = null  //上传后的图片

    var mRPDrugListAdapter = RPDrugListAdapter()
    /** 标记当前是否在选择症状，当是在选择推荐词时 不去查询相关详情 */
    private var mSelectPopItem: String? = null
    /**
     * Null means no herbs have been chosen. It is passed to SelectTCMActivity as Gson JSON,
     * replaced from its result or from a template, and cleared by the clean action.
     */
    private var mTCMSelectModel : TCMSelectModel? = null

    companion object {
        const val TAG = "TCMActivity"
        /**
         * These three request codes let onActivityResult tell apart the image picker, the herb
         * picker and the template import.
         */
        const val SELECT_IMG_REQUEST_CODE = 10001
        const val SELECT_DRUG_REQUEST_CODE = 10002
        const val INPUT_TEMPLATE_REQUEST_CODE = 10003  // 导入模板

        const val ID_CARD_ID = "idcardId"//档案id
        /**
         * The extra key is "agentId", matching start's agentId parameter. initData reads it into
         * pharmacyId.
         */
        const val PHARMACY_ID = "agentId"
        const val PATIENT_ID = "patientId"//就诊人id

        /**
         * 开中药处方
         *
         * @param agentId 电子处方笺ID,
         * @param patientId  就诊者id,
         * @param idcardId   档案id
         * @param requestCode   回调的请求码
         */
        @JvmStatic
        fun start(
            context: Activity,
            idcardId: String?,
            patientId: String?,
            agentId: String?,
            requestCode: Int
        ) {
            // The extras use the keys initData reads back. The caller gets RESULT_OK under its
            // requestCode only after a successful submission.
            val intent = Intent(context, PrescriptionTCMActivity::class.java)
                .putExtra(ID_CARD_ID, idcardId)// 档案id
                .putExtra(PATIENT_ID, patientId)// 就诊者id
                .putExtra(PHARMACY_ID, agentId)// 电子处方笺id
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tcm_prescription
    }

    /**
     * Wires every input and button, sets up the herb grid, and finally posts the first-use guide.
     */
    override fun initView() {
        setTitle("开配方颗粒处方")
        hideEmptyView()
        // The counter shows the current length out of 80. Each edit asks listSymptom for
        // suggestions for the part after the last comma.
        findViewById<EditText>(R.id.symptom).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.textNum).text = "${s?.length ?: 0}/80"
                val word = s.toString()
                // After a suggestion is picked the text ends with a comma, so getWord yields an
                // empty string and the popup closes instead of being queried again.
                if (mSelectPopItem != word) {
                    listSymptom(word)
                }
            }
        })
        // Besides querying suggestions, this watcher calls setRPInfo because the submit button's
        // enabled state depends on this field being non-empty.
        findViewById<EditText>(R.id.tcmSymptom).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.textNum1).text = "${s?.length ?: 0}/80"
                val word = s.toString()
                if (mSelectPopItem != word) {
                    listSyndrome(word)
                }
                setRPInfo()
            }
        })
        // Clamps the dose to 1..99. For example, "150" becomes "99" with a toast, and "0" becomes
        // "1". The setText call re-triggers this watcher with an in-range value, so it stops
        // there. Empty text is left for the focus listener to handle.
        findViewById<EditText>(R.id.edDose).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                s.toString().trim().let {
                    if (it.isNotEmpty()) {
                        val dose = it.toInt()
                        if (dose < 1) {
                            findViewById<EditText>(R.id.edDose).setText("1")
                        } else if (dose > 99) {
                            findViewById<EditText>(R.id.edDose).setText("99")
                            Utils.toast("最多支持99剂")
                        }
                        // Moves the cursor to the end, because setText would otherwise leave it at
                        // the start.
                        findViewById<EditText>(R.id.edDose).setSelection(
                            findViewById<EditText>(R.id.edDose).text.toString().trim().length
                        )
                    }
                }
            }
        })

        // 输入框焦点的改变
        findViewById<EditText>(R.id.edDose).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFoucs ->
                if (!hasFoucs) {
                    findViewById<EditText>(R.id.edDose).text.toString().trim().let { text ->
                        if (text.isEmpty() || "0" == text) {
                            findViewById<EditText>(R.id.edDose).setText("1")
                        }
                    }
                }
            }

        //选择图片(当前中药处方笺图片)
        findViewById<RoundedRectangleImageView>(R.id.selectImage).setOnClickListener {
            // Picking a replacement requires removing the current image first, because the picker
            // only opens while no image is set.
            if (mSelectImageUri == null) {
                IntentHelper.fromImage(this@PrescriptionTCMActivity, 1, SELECT_IMG_REQUEST_CODE)
            }
        }
        // Restores the placeholder, hides the remove icon and clears the uri, so submit skips the
        // upload.
        findViewById<ImageView>(R.id.removeImage).setOnClickListener {
            findViewById<RoundedRectangleImageView>(R.id.selectImage).setImageResource(R.drawable.select_im_drawable)
            it.visibility = View.INVISIBLE
            mSelectImageUri = null
        }

        //内服
        findViewById<RadioButton>(R.id.dosage1).setOnClickListener {
            // Both buttons' checked states are set by hand on each click. The label text also
            // switches, and the frequency dialog later uses it as its title.
            findViewById<RadioButton>(R.id.dosage1).isChecked = true
            findViewById<RadioButton>(R.id.dosage2).isChecked = false
            usages = "内服"
            findViewById<TextView>(R.id.dosage_str3).text = "服用频率"
        }

        //外用
        findViewById<RadioButton>(R.id.dosage2).setOnClickListener {
            findViewById<RadioButton>(R.id.dosage1).isChecked = false
            findViewById<RadioButton>(R.id.dosage2).isChecked = true
            usages = "外用"
            findViewById<TextView>(R.id.dosage_str3).text = "使用频率"
        }

        //选择用法   一天两次  一天三次
        findViewById<TextView>(R.id.dosageStr5).setOnClickListener {
            // The dialog is titled with the current frequency label. The first callback value is
            // the chosen string, which is shown in dosageStr5 and later sent as useRate.
            DialogUtilsKt.selectBottomDialog(this,
                findViewById<TextView>(R.id.dosage_str3).text.toString()) {
                val select = it[0] as String
                Log.d(TAG, "select: $select")
                findViewById<TextView>(R.id.dosageStr5).text = select
            }
        }
        //选择医嘱
        findViewById<TextView>(R.id.doctorAdvice).setOnClickListener {
            // Available only after the taboo and time lists have loaded. The text is the selected
            // taboo names, then the selected time names, each followed by a comma, then the free
            // text: taboos A and B with time C and text "X" give "A,B,C,X". Only the label changes
            // here; the submitted values are rebuilt from mDoctorAdviceModel at submit time.
            mDoctorAdviceModel?.let { mDoctorAdviceModel ->
                DialogUtilsKt.dialogDoctorAdvice(this, mDoctorAdviceModel) {
                    val copy = it[0] as DoctorAdviceModel
                    val doctor_advice =
                        getDoctorAdvice(copy.tabooList) +
                                getDoctorAdvice(copy.timeList) +
                                copy.doctorAdviceStr
                    findViewById<TextView>(R.id.doctorAdvice).text = doctor_advice
                }
            }
        }

        //选择药品
        findViewById<QMUIRoundButton>(R.id.addButton).setOnClickListener {
            // Needs a pharmacy id. The current selection is passed as JSON so the picker can start
            // from it, or null when nothing is chosen yet.
            pharmacyId?.let { pId ->
                val toJson = if (mTCMSelectModel == null) null else gson.toJson(mTCMSelectModel)
                SelectTCMActivity.start(
                    this@PrescriptionTCMActivity,
                    pId,
                    toJson, patientId, SELECT_DRUG_REQUEST_CODE
                )
            }
        }

        //清空处方
        findViewById<TextView>(R.id.cleanDrug).setOnClickListener {
            // Asks for confirmation only when herbs exist. Confirming drops the whole selection
            // and refreshes the grid, summary and buttons.
            if (mTCMSelectModel?.tcmList != null) {
                val model = DialogShowModel()
                model.content = "确认清空当前页处方？清空后已选择的药材将无法恢复。"
                model.cancel = "取消"
                model.confirm = "清空"
                model.confirmFunction = Callback {
                    mTCMSelectModel = null
                    setRPInfo()
                }
                DialogUtilsKt.baseBottomDialog(this, model)
            }
        }

        //导入模板
        findViewById<TextView>(R.id.inputTemplate).setOnClickListener {
            // Uses the patient id possibly replaced by refreshUi. When it is null, the click does
            // nothing.
            patientId?.let {
                DrugTemplateActivity.start(this, it, INPUT_TEMPLATE_REQUEST_CODE)
            }
        }

        //提交
        findViewById<QMUIRoundButton>(R.id.submit).setOnClickListener {

            //判断是否填写证型
            if (findViewById<EditText>(R.id.tcmSymptom).text.toString().trim().isEmpty()) {
                Utils.toast("请填写患者证型")
                return@setOnClickListener
            }

            //判断是否选择中药
            if (mTCMSelectModel?.tcmList == null) {
                Utils.toast("请选择药品")
                return@setOnClickListener
            }

            //剂量
            if (findViewById<EditText>(R.id.edDose).text.toString().isEmpty()) {
                Utils.toast("请输入剂量")
                return@setOnClickListener
            }
            //用量比为0的列表
            mTCMSelectModel?.tcmList?.filter {
                it.useAmout == null || BigDecimal.ZERO.compareTo(
                    it.useAmout?.toBigDecimal()
                ) == 0
            }?.let {
                if (it.isNotEmpty()) {
                    Utils.toast("${SelectTCMActivity.getTcmName(it)} 剂量需大于0")
                    return@setOnClickListener
                }
            }

            //单价为0的列表
            val priceList = mTCMSelectModel?.tcmList?.filter {
                it.unitPrice == null ||
                        BigDecimal.ZERO.compareTo(it.unitPrice?.toBigDecimal()) == 0
            }

            if (!priceList.isNullOrEmpty()) {
                val tcmName = SelectTCMActivity.getTcmName(priceList)
                DialogUtilsKt.alertBottomDialog(this, tcmName) {
                    pharmacyId?.let { pId ->
                        val toJson =
                            if (mTCMSelectModel == null) null else gson.toJson(mTCMSelectModel)
                        SelectTCMActivity.start(
                            this@PrescriptionTCMActivity,
                            pId,
                            toJson, patientId, SELECT_DRUG_REQUEST_CODE
                        )
                    }
                }
                return@setOnClickListener
            }

            // With an image, the flow is compress off the main thread, then upload, then
            // createTcmPrescription from the upload callback. Without one, it creates the
            // prescription directly.
            mSelectImageUri?.let { uri ->
                observable(uri) {
                    upLoadFile(it[0] as File) {
                        createTcmPrescription()
                    }
                }
            } ?: createTcmPrescription()
        }

        //药品列表
        findViewById<RecyclerView>(R.id.drugList).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.drugList).adapter = mRPDrugListAdapter
        findViewById<RecyclerView>(R.id.drugList).addItemDecoration(
            SpacingDecoration(
                AutoSizeUtils.dp2px(this, 25f),
                AutoSizeUtils.dp2px(this, 15f),
                true
            )
        )
        // Posted so it runs after layout, since showGuidePage measures view positions. Any
        // exception is printed and the screen carries on without the guide.
        findViewById<QMUIRoundButton>(R.id.submit).post {
            try {
                showGuidePage()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The two requests below run independently, and their results may arrive in either order.
     */
    override fun initData() {
        //档案id
        idcardId = intent.getStringExtra(ID_CARD_ID)
        //就诊者id
        patientId = intent.getStringExtra(PATIENT_ID)
        pharmacyId = intent.getStringExtra(PHARMACY_ID)
        //获取家庭档案信息
        getFamilyInfoByIdCardId()
        //获取医嘱禁忌时间列表
        getTcmTabooAndTimeList()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fills the header and the patient fields of mTcmPrescriptionModel. When isMain is "1" it
     * reads userPatient.userPatientIdcard; when it is "0" it reads patientInfo.userPatientIdcard.
     * Any other value leaves the header unchanged, but the ids below are still set.
     */
    fun refreshUi() {
        //本人
        if (patientInfo?.isMain == "1") {
            patientInfo?.userPatient?.userPatientIdcard?.let {
                findViewById<TextView>(R.id.name).text = it.name
                findViewById<TextView>(R.id.ageAndSex).text =
                    Entity.getSexAndAge(it.sex, it.age)
                ImageLoader.loadPatientAvatar(
                    findViewById<CircleImageView>(R.id.avatar),
                    it.sex,
                    it.headIcon,
                    false
                )
                mTcmPrescriptionModel.age = it.age.toString()
                mTcmPrescriptionModel.patientName = it.name
            }
            //其他就诊人
        } else if (patientInfo?.isMain == "0") {
            patientInfo?.userPatientIdcard?.let {
                findViewById<TextView>(R.id.name).text = it.name
                findViewById<TextView>(R.id.ageAndSex).text =
                    Entity.getSexAndAge(it.sex, it.age)
                ImageLoader.loadPatientAvatar(
                    findViewById<CircleImageView>(R.id.avatar),
                    it.sex,
                    it.headIcon,
                    false
                )
                mTcmPrescriptionModel.age = it.age.toString()
                mTcmPrescriptionModel.patientName = it.name
            }
        }

        //就诊人id
        val userPatientId = patientInfo?.userPatientId
        // Overwrites the id taken from the intent, even with null, which later disables template
        // import.
        patientId = userPatientId
        mTcmPrescriptionModel.patientId = userPatientId
        //医生id
        mTcmPrescriptionModel.doctorId = User.getSelf().id
        //医生名字
        mTcmPrescriptionModel.doctorName = User.getSelf().realName
    }

    /**
     * Shows suggestions under inputView. Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT.
     * The popup is not focusable, so the keyboard keeps typing into the field. Touches outside it
     * or on emptyBg dismiss it.
     */
    private fun buildSymptomListView(items: List<String>, inputView: EditText) {
        mSymptomPopup?.dismiss()
        val view = layoutInflater.inflate(R.layout.layout_symptom_list_view, null)
        val popupListView = view.findViewById<ListView>(R.id.listView)

        // 点击外面区域，隐藏popupWindow
        view.findViewById<View>(R.id.emptyBg).setOnClickListener {
            mSymptomPopup?.dismiss()
        }

        popupListView.adapter =
            ArrayAdapter(this, R.layout.popup_symptom_text_item, com.yikangzs.ykyunyi.R.id.name, items)
        popupListView.setOnItemClickListener { _, _, i, _ ->
            try {
                onItemClick(items, i, inputView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        mSymptomPopup = PopupWindow(view, -1, -2, true)
        mSymptomPopup?.run {
            // A background drawable is set so that PopupWindow can dismiss on outside touches.
            setBackgroundDrawable(BitmapDrawable())
            isFocusable = false
            isOutsideTouchable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            setOnDismissListener { }
            showAsDropDown(inputView)
        }
    }

    /**
     * Replaces the segment after the last ASCII comma with the picked item plus a comma. "头痛,发"
     * with "发热" picked gives lastCommaIndex 2 and targetIndex 3, so the text becomes "头痛," + "发热"
     * + "," = "头痛,发热,". With no comma, "发" becomes "发热,". A full-width comma is not treated as a
     * separator here or in getWord.
     */
    fun onItemClick(list: List<String>, position: Int, inputView: EditText) {
        mSelectPopItem = list[position]
        // 接下来获取edittext中的症状
        val word: String = inputView.text.toString().trim()
        var value: String? = null
        if (word.indexOf(",") == -1) {
            value = mSelectPopItem + ","
        } else {
            val lastCommaIndex = word.lastIndexOf(",")
            val targetIndex = lastCommaIndex + 1
            value = word.substring(0, Math.min(targetIndex, word.length)) + mSelectPopItem + ","
        }
        inputView.setText(value)
        inputView.setSelection(value.length)
        mSymptomPopup?.dismiss()
    }

    //添加背景透明度
    fun darkenBackground(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    //获取医嘱
    fun getDoctorAdvice(list: List<ContraindicationModel>?): String {
        var tip = ""
        list?.forEach {
            if ("1" == it.isSelected) {
                tip += "${it.name},"
            }
        }
        return tip
    }

    /**
     * Results without data or with a code other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { intent ->
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    SELECT_IMG_REQUEST_CODE -> { //选择图片(当前中药处方笺图片)
                        // Only the first returned uri is used.
                        val uriList = Matisse.obtainResult(intent)
                        if (uriList?.isNotEmpty() == true) {
                            val uri = uriList[0]
                            mSelectImageUri = uri
                            ImageLoader.loadImageRound(
                                findViewById<RoundedRectangleImageView>(R.id.selectImage),
                                uri, 4
                            )
                            findViewById<ImageView>(R.id.removeImage).visibility = View.VISIBLE
                        }
                    }
                    SELECT_DRUG_REQUEST_CODE -> { //选择 药品
                        // The "RESULT_DATA" JSON replaces the whole selection, including its
                        // summary tip. Gson returns null for a null string, which clears the
                        // selection.
                        val dataJson = intent.getStringExtra("RESULT_DATA")
                        mTCMSelectModel =
                            gson.fromJson<TCMSelectModel>(dataJson, TCMSelectModel::class.java)
                        setRPInfo()
                    }
                    INPUT_TEMPLATE_REQUEST_CODE -> { // 导入模板
                        // The "data" extra holds a DrugTemplateModel as JSON. getDrugInfo then
                        // loads its herbs and rebuilds the selection.
                        intent.getStringExtra("data")?.let { data ->
                            val model = gson.fromJson(data, DrugTemplateModel::class.java)
                            getDrugInfo(model)
                        }
                    }
                }

            }
        }
    }

    //刷新已选药材信息
    private fun setRPInfo() {
        val tcmList = mTCMSelectModel?.tcmList
        findViewById<TextView>(R.id.rpStatistics).text = mTCMSelectModel?.tip ?: "共0味，0g，¥0.00"
        mRPDrugListAdapter.setNewData(tcmList)
        val size = tcmList?.size ?: 0
        findViewById<QMUIRoundButton>(R.id.addButton).text = if (size > 0) "编辑药材" else "添加药材"
        findViewById<TextView>(R.id.cleanDrug).isEnabled = size > 0
        findViewById<RecyclerView>(R.id.drugList).visibility = if (size > 0) View.VISIBLE else View.GONE
        findViewById<QMUIRoundButton>(R.id.submit).isEnabled = size > 0 && findViewById<EditText>(R.id.tcmSymptom).text.toString().isNotEmpty()
    }

    /**
     * 获取主诉推荐集合
     */
    fun listSymptom(word: String) {
        val paramWord = getWord(word)
        if ("" == paramWord) {
            mSymptomPopup?.dismiss()
            return
        }
        ApiService.listSymptom(paramWord, object : ProgressDialogCallBack<MutableList<SymptomModel>>(null) {
            override fun onSuccess(list: MutableList<SymptomModel>?) {
                if (list?.isNotEmpty() == true) {
                    val items: List<String> =
                        list.map { it.name }.toList()
                    buildSymptomListView(items, findViewById<EditText>(R.id.symptom))
                } else {
                    mSymptomPopup?.dismiss()
                }
            }
        })
    }

    /**
     * 获取证型推荐集合
     */
    fun listSyndrome(word: String) {
        val paramWord = getWord(word)
        if ("" == paramWord) {
            mSymptomPopup?.dismiss()
            return
        }
        ApiService.listSyndrome(paramWord, object : ProgressDialogCallBack<List<SymptomModel>>(null) {
                override fun onSuccess(list: List<SymptomModel>?) {
                    if (list?.isNotEmpty() == true) {
                        val items: List<String> =
                            list.map { it.name }.toList()
                        buildSymptomListView(items, findViewById<EditText>(R.id.tcmSymptom))
                    } else {
                        mSymptomPopup?.dismiss()
                    }
                }
            })
    }

    /**
     * "头痛,发" gives "发", "头痛," gives "", and text without a comma is returned whole. The result is
     * not trimmed.
     */
    private fun getWord(word: String): String {
        var paramWord = word
        //获取最后一个，号的位置
        val lastIndex = word.lastIndexOf(",")
        if (lastIndex != -1) {
            //截取最后一个，号后的字符
            paramWord = word.substring(lastIndex + 1, word.length)
        }
        Log.d(TAG, "listSyndrome: $paramWord")
        return paramWord
    }

    /**
     * 获取医嘱禁忌和时间列表
     */
    fun getTcmTabooAndTimeList() {
        ApiService.getTcmTabooAndTimeList(object : ProgressDialogCallBack<String>(null) {
            override fun onSuccess(json: String?) {
                val responseBody: JSONArray? = JSONObject(json).optJSONArray("responseBody")

                val tabooList: JSONArray? =
                        responseBody?.optJSONObject(0)?.optJSONArray("detailList")

                val timeList: JSONArray? =
                    responseBody?.optJSONObject(1)?.optJSONArray("detailList")

                // A fresh model is created on each success, so earlier selections are replaced.
                mDoctorAdviceModel = DoctorAdviceModel()

                val tabooListIntentType: Type =
                    object :
                        TypeToken<MutableList<ContraindicationModel>>() {}.type

                val timeListIntentType: Type =
                    object :
                        TypeToken<MutableList<ContraindicationModel>>() {}.type

                val taboos = gson.fromJson<MutableList<ContraindicationModel>>(
                    tabooList?.toString(),
                    tabooListIntentType
                )
                val times = gson.fromJson<MutableList<ContraindicationModel>>(
                    timeList?.toString(),
                    timeListIntentType
                )

                mDoctorAdviceModel?.tabooList = taboos
                mDoctorAdviceModel?.timeList = times
            }
        })
    }

    /**
     * 新增中药处方
     */
    fun createTcmPrescription() {
        var taboo = ""
        mDoctorAdviceModel?.tabooList?.forEach {
            if ("1" == it.isSelected) {
                taboo += "${it.name},"
            }
        }

        var useTime = ""
        mDoctorAdviceModel?.timeList?.forEach() {
            if ("1" == it.isSelected) {
                useTime += "${it.name},"
            }
        }
        //处方信息
        var list = arrayListOf<TCMInfoModel>()
        mTCMSelectModel?.tcmList?.forEach {
            val copy = it.copy()
            copy.unitPrice = null
            list.add(copy)
        }

        // The diagnosis comes from the tcmSymptom (syndrome) field. subString strips one trailing
        // comma left by a suggestion pick.
        mTcmPrescriptionModel.diagnose =
            subString(findViewById<EditText>(R.id.tcmSymptom).text.toString().trim()) //诊断

        mTcmPrescriptionModel.symptom =
            subString(findViewById<EditText>(R.id.symptom).text.toString().trim())//症状

        mTcmPrescriptionModel.pharmacyId = pharmacyId //处方电子处方笺id

        mTcmPrescriptionModel.idcardId = idcardId //档案id
        // Takes the same id that refreshUi may have replaced.
        mTcmPrescriptionModel.processedId = patientId
        mTcmPrescriptionModel.usages = usages //用法
        mTcmPrescriptionModel.amount = findViewById<EditText>(R.id.edDose).text.toString().trim() //剂量
        mTcmPrescriptionModel.useRate = //频率  每天一次  一天两次
            findViewById<TextView>(R.id.dosageStr5).text.toString().trim()
        // Reads sex from the same nested path that refreshUi chose by isMain.
        mTcmPrescriptionModel.sex = if (patientInfo?.isMain == "1") patientInfo?.userPatient?.userPatientIdcard?.sex else patientInfo?.userPatientIdcard?.sex
        mTcmPrescriptionModel.taboo = taboo  //用药禁忌
        mTcmPrescriptionModel.useTime = useTime  //用药时间


        mTcmPrescriptionModel.medicalOrder =
            mDoctorAdviceModel?.doctorAdviceStr ?: "" //医嘱
        mTcmPrescriptionModel.type = "9"
        mTcmPrescriptionModel.status = "2" //处方状态
        mTcmPrescriptionModel.examPicture = examPicture //化验单图片，上传后的图片
        mTcmPrescriptionModel.prescriptionInfoList = list
        // The JSON carries everything set here and the patient and doctor fields set earlier by
        // refreshUi.
        val params = gson.toJson(mTcmPrescriptionModel)
        val dialog = Utils.createProgress(this)

        // Only responseCode 0 counts as success; it returns RESULT_OK to the caller and closes the
        // screen. Otherwise the server message, or the service_error string, is shown and the
        // screen stays open.
        ApiService.createTcmPrescription(params, object : ProgressDialogCallBack<String>(dialog) {
            override fun onSuccess(json: String?) {
                val result = Utils.parseResponseResult(json)
                if (result?.responseCode == 0) {
                    Utils.toast("提交成功")
                    setResult(RESULT_OK)
                    finish()
                } else {
                    Utils.toast(result?.responseMsg ?: getString(R.string.service_error))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.let { Utils.toast(it.message) }
            }
        })
    }

    //去掉后面逗号等符号
    fun subString(str: String): String? {
        return try {
            val lastChar = str[str.length - 1]
            if (lastChar.toString() == "," || lastChar.toString() == "，") {
                str.substring(0, str.length - 1)
            } else {
                str
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            str
        }
    }

    /**
     * Compresses on an io thread and hands the file to the callback on the main thread, where it
     * arrives as it[0].
     */
    private fun observable(uri: Uri, callbackZ: CallbackZ) {
        Observable.create<File> { emitter ->
            emitter.onNext(getCompressFile(uri))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { file ->
                callbackZ.call(file)
            }
    }
    /**
     * On responseCode 0 it stores the response body as examPicture and passes it on. Otherwise it
     * shows the message and never calls the callback, so no prescription is created.
     */
    private fun upLoadFile(newFile: File, callbackZ: CallbackZ) {
        val dialog = Utils.createProgress(this)
        ApiService.uploadFile(newFile, object : ProgressDialogCallBack<String>(dialog) {
            override fun onSuccess(s: String) {
                val result: ResponseResult =
                    JSON.parseObject(s, ResponseResult::class.java)
                if (result.responseCode == 0) {
                    examPicture = result.responseBody
                    callbackZ.call(examPicture)

                } else {
                    Utils.showToast(result.responseMsg)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                if (e != null) {
                    Utils.toast(e.message)
                }
            }
        })
    }



    /**
     * Tries bitmap2SdCard with true and, if that reports failure, once more with false. The file
     * is returned whichever way the calls end.
     */
    private fun getCompressFile(uri: Uri): File {
        val newfile: File = getNewFile(uri)
        if (!BitmapHelper.bitmap2SdCard(uri, newfile, true)) {
            BitmapHelper.bitmap2SdCard(uri, newfile, false)
        }
        Log.d("", "getCompressFile: ")
        return newfile
    }

    /**
     * The name is "m" plus the current time in whole seconds, so two calls within one second
     * produce the same path in the app's external "Image" directory.
     */
    private fun getNewFile(uri: Uri?): File {
        val time = (System.currentTimeMillis() / 1000).toInt()
        return File(getExternalFilesDir("Image"), "m$time.jpg")
    }

    /**
     * Loads the template's herbs and builds a new selection with the same summary format as the
     * picker. Amounts "10" at price "0.5" and "5.5" with no price give cTotal "5.0" and "0.0", a
     * total of 15.5 rounded to "15.50"g, and money "5.00". ROUND_UP rounds away from zero, so
     * 1.231 becomes 1.24.
     */
    fun getDrugInfo(model: DrugTemplateModel) {
        val id: String = model.id.toString()
        val type = model.type
        val userId = User.getSelf().id
        val dialog = Utils.createProgress(this)
        ApiService.getTcmDrugInfoByRelationCode(id, type, userId, object : ProgressDialogCallBack<List<TCMInfoModel>>(dialog) {
                override fun onSuccess(list: List<TCMInfoModel>) {
                    var totalAmount: String = "0"
                    var money: String = "0"
                    list.forEach {
                        totalAmount = BigDecimal(it.useAmout ?: "0").add(BigDecimal(totalAmount)).toString()
                        val unitPrice = it.unitPrice ?: "0"
                        val total = BigDecimal(unitPrice).multiply(BigDecimal(it.useAmout ?: "0"))
                        money = BigDecimal(money).add(total).toString()
                        it.cTotal = total.toString()
                    }
                    totalAmount = BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_UP).toString()
                    money = BigDecimal(money).setScale(2, BigDecimal.ROUND_UP).toString()
                    mTCMSelectModel = TCMSelectModel()
                    mTCMSelectModel?.tcmList = list
                    mTCMSelectModel?.tip = "共${list.size}味，${totalAmount}g，¥$money"
                    setRPInfo()
                }
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    if (e != null) {
                        Utils.toast(e.message)
                    }
                }
        })

    }

    //获取家庭档案信息
    fun getFamilyInfoByIdCardId() {
        ApiService.getFamilyInfoByIdCardId(idcardId, patientId, object : ProgressDialogCallBack<PatientInfo?>(null) {
                override fun onSuccess(t: PatientInfo?) {
                    if (t != null) {
                        patientInfo = t
                        refreshUi()
                    }

                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    if (e != null) {
                        Utils.toast(e.message)
                    }
                }
            })
    }

    /**
     * 引导页
     */
    private fun showGuidePage() {


        val rectInfo = ViewUtils.getLocationInView(
            findViewById<QMUIWindowInsetLayout>(R.id.containerTopView), findViewById<EditText>(R.id.symptom)
        )
        // Widened by 20px on each side, raised by 40dp at the top and extended 40px at the bottom.
        val selectSymptom = Rect(rectInfo.left - 20, rectInfo.top - AutoSizeUtils.dp2px(this, 40F), rectInfo.right + 20, rectInfo.bottom + 40)

        val rectInfo1 = ViewUtils.getLocationInView(
            findViewById<QMUIWindowInsetLayout>(R.id.containerTopView), findViewById<EditText>(R.id.tcmSymptom)
        )
        val selectTcmSymptom = Rect(rectInfo1.left - 20, rectInfo1.top - AutoSizeUtils.dp2px(this, 40F), rectInfo1.right + 20, rectInfo1.bottom + 40)

        val rectInfo4 = ViewUtils.getLocationInView(
            findViewById<QMUIWindowInsetLayout>(R.id.containerTopView), findViewById<TextView>(R.id.inputTemplate)
        )
        val inputTemplate = Rect(rectInfo4.left - 20, rectInfo4.top - 20, rectInfo4.right + 20, rectInfo4.bottom + 20)

        val rectInfo3 = ViewUtils.getLocationInView(
            findViewById<QMUIWindowInsetLayout>(R.id.containerTopView), findViewById<QMUIRoundButton>(R.id.addButton)
        )
        val add = Rect(rectInfo3.left - 10, rectInfo3.top - 10, rectInfo3.right + 10, rectInfo3.bottom + 10)

        NewbieGuide.with(this)
            .setLabel("Prescription_TCM")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(selectSymptom),
                        HighLight.Shape.ROUND_RECTANGLE,
                        20
                    )
                    .setLayoutRes(R.layout.layout_guide_tcm_view_1)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        view.findViewById<View>(R.id.jumpToEnd).setOnClickListener { controller.remove() }
                        // Next moves through pages 1, 2 and 3 in turn, and the last page's next
                        // removes the guide. The pages cannot be dismissed by tapping elsewhere,
                        // only with jumpToEnd or next.
                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext)
                            .setOnClickListener { controller.showPage(1) }
                        view.findViewById<ConstraintLayout>(R.id.topView).apply {
                            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                            // Places the tip layout 20px below the highlighted area.
                            layoutParams.topMargin =
                                selectSymptom.bottom + 20
                            this.layoutParams = layoutParams
                        }
                    }
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(selectTcmSymptom),
                        HighLight.Shape.ROUND_RECTANGLE,
                        20
                    )
                    .setLayoutRes(R.layout.layout_guide_tcm_view_2)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        view.findViewById<View>(R.id.jumpToEnd).setOnClickListener { controller.remove() }
                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext)
                            .setOnClickListener { controller.showPage(2) }
                        view.findViewById<ConstraintLayout>(R.id.topView).apply {
                            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                            layoutParams.topMargin = selectTcmSymptom.bottom + 20
                            this.layoutParams = layoutParams
                        }
                    }
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(inputTemplate),
                        HighLight.Shape.ROUND_RECTANGLE,
                        20
                    )
                    .setLayoutRes(R.layout.layout_guide_tcm_view_3)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        view.findViewById<View>(R.id.jumpToEnd)
                            .setOnClickListener { controller.remove() }
                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext)
                            .setOnClickListener { controller.showPage(3) }
                        view.findViewById<ConstraintLayout>(R.id.topView).apply {
                            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                            // Puts the tip just above the top of the template highlight and 30dp
                            // in from the left.
                            layoutParams.topMargin = inputTemplate.top - 10
                            layoutParams.leftMargin = AutoSizeUtils.dp2px(this@PrescriptionTCMActivity, 30F)
                            this.layoutParams = layoutParams

                        }
                    }
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(add),
                        HighLight.Shape.ROUND_RECTANGLE,
                        20
                    )
                    .setLayoutRes(R.layout.layout_guide_tcm_view_4)
                    .setOnLayoutInflatedListener { view: View, controller: Controller ->
                        view.findViewById<View>(R.id.jumpToEnd)
                            .setOnClickListener { controller.remove() }
                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext)
                            .setOnClickListener { controller.remove() }
                        view.findViewById<ConstraintLayout>(R.id.topView).apply {
                            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
                            // Places the tip 10px above the add button, which depends on the tip
                            // layout's params height.
                            layoutParams.topMargin =
                                add.top - layoutParams.height - 10
                            this.layoutParams = layoutParams
                        }
                    }
            )
            .show()
    }
}
