/*
 * Lets a signed-in user review and resubmit identity and professional certification data. It loads
 * the current record from ApiService into userAuthModel, keeps a clone as a baseline and binds it
 * to the form. Each image slot is picked through Matisse and compressed on an IO thread. The two
 * ID card sides then go through recognition, the other slots through a plain upload, and the
 * returned URL is written into the model and shown. Hospital, department and job picks are kept
 * aside and merged into the model at submit, which validates in a fixed order, asks for
 * confirmation, posts the model as JSON and broadcasts a refresh event on success.
 */
package com.dalritix.doctor_hepler.ui.authentication

import com.dalritix.doctor_hepler.common.Callback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.BitmapHelper
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.FileKit
import com.dalritix.doctor_hepler.common.IdCardVerification
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.UserHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.HospModel
import com.dalritix.doctor_hepler.model.IDCard
import com.dalritix.doctor_hepler.model.JobModel
import com.dalritix.doctor_hepler.model.ResponseResult
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserAuthModel
import com.dalritix.doctor_hepler.ui.adapter.OtherCertificateAdapter
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhihu.matisse.Matisse
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.simple.eventbus.EventBus

/**
 * The form stays empty until getUserExamine returns, because userAuthModel starts as null and most
 * handlers reach it through a safe call.
 */
class AuthActivity3 : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_3
    }

    override fun initView() {
        hideEmptyView()
        setTitle("认证信息")
        // Each picker is started for a result; the request codes in the companion route the
        // replies in onActivityResult.
        findViewById<LinearLayout>(R.id.ll_hosp).setOnClickListener {
            startActivityForResult(Intent(this, HospAreaActivity::class.java), REQUEST_CODE_SELECT_HOSP)
        }

        findViewById<LinearLayout>(R.id.ll_dep).setOnClickListener {
            // The department and job picks open the same activity and differ in the "data" extra,
            // 1 here and 2 for the job pick. The job pick also passes the model's current role,
            // which is null until the record has loaded.
            val intent = Intent(this, SelectDepAndJobActivity::class.java).putExtra("data", 1)
            startActivityForResult(intent, REQUEST_CODE_SELECT_DEP)
        }

        findViewById<LinearLayout>(R.id.ll_job).setOnClickListener {
            val intent = Intent(this, SelectDepAndJobActivity::class.java).putExtra("data", 2)
            startActivityForResult(intent.putExtra("role_id", userAuthModel?.role), REQUEST_CODE_SELECT_JOB)
        }

        findViewById<QMUIRoundButton>(R.id.next).setOnClickListener {
            // Pressing next before the record has loaded does nothing, since submit needs a
            // non-null model.
            userAuthModel?.let { submit(it) }
        }
        // All five image slots share chooseClick, which tells them apart by view id. The delete
        // buttons and example links below work the same way with deleteClick and alertDialog.
        findViewById<QMUIRadiusImageView2>(R.id.choosePositive).setOnClickListener {
            chooseClick(it)
        }
        findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem).setOnClickListener {
            chooseClick(it)
        }
        findViewById<FrameLayout>(R.id.chooseQualifications).setOnClickListener {
            chooseClick(it)
        }
        findViewById<FrameLayout>(R.id.chooseCertificates).setOnClickListener {
            chooseClick(it)
        }

        findViewById<FrameLayout>(R.id.chooseProfessionalCard).setOnClickListener {
            chooseClick(it)
        }
        findViewById<ImageView>(R.id.deletePositive).setOnClickListener {
            deleteClick(it)
        }
        findViewById<ImageView>(R.id.deleteEmblem).setOnClickListener {
            deleteClick(it)
        }
        findViewById<ImageView>(R.id.deleteQualifications).setOnClickListener {
            deleteClick(it)
        }
        findViewById<ImageView>(R.id.deleteCertificates).setOnClickListener {
            deleteClick(it)
        }
        findViewById<ImageView>(R.id.deleteProfessionalCard).setOnClickListener {
            deleteClick(it)
        }
        findViewById<TextView>(R.id.alert_1).setOnClickListener {
            alertDialog(it)
        }
        findViewById<TextView>(R.id.alert_2).setOnClickListener {
            alertDialog(it)
        }
        findViewById<TextView>(R.id.alert_3).setOnClickListener {
            alertDialog(it)
        }
        findViewById<TextView>(R.id.alert_4).setOnClickListener {
            alertDialog(it)
        }
        // Any edit to the hospital text copies it into the model and blanks hospId, so a
        // hand-typed name is sent without an id. Only a picker result or bindData puts an id back
        // after the text is set.
        findViewById<EditText>(R.id.edit_hosp).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                userAuthModel?.hosp = s.toString()
                userAuthModel?.hospId = ""
            }

        })
        // Same rule for the department: any change to the text blanks deptId.
        findViewById<EditText>(R.id.edit_dept).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                userAuthModel?.dept = s.toString()
                userAuthModel?.deptId = ""
            }

        })
        getUserExamine()
        initAuxiliaryCardList()
    }

    private fun initAuxiliaryCardList() {
        // The extra-certificate grid has three columns. It shows auxiliaryCardList, which holds
        // uploaded URLs plus at most one "add" placeholder entry.
        findViewById<RecyclerView>(R.id.auxiliaryCardsRecyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.auxiliaryCardsRecyclerView).adapter = mAdapter
        findViewById<RecyclerView?>(R.id.auxiliaryCardsRecyclerView)?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // Tapping a cell picks one image under chooseType 5; tapping its delete button removes the
        // cell at that position.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.imageCertificate -> {
                    chooseType = 5
                    IntentHelper.fromImage(this, 1, REQUEST_CODE)
                }
                R.id.delete -> {
                    adapter.remove(position)
                    // resetAdd works on auxiliaryCardList, the list handed to the adapter in
                    // setNewData, so the placeholder is appended again once a removal drops the
                    // count below five. Example: with five URLs, deleting one leaves four, and
                    // "add" returns as the fifth cell.
                    resetAdd()
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        mAdapter.setNewData(auxiliaryCardList)
    }

    override fun initData() {
        // On first launch userAuthModel is still null here, since only the network callback in
        // getUserExamine fills it.
        if (userAuthModel != null) {
            bindData()
        }
    }

    /**
     * auxiliaryCardList is changed in place by bindData, resetAdd and upLoadFile, and the adapter
     * is notified by hand after each change.
     */
    private var mAdapter = OtherCertificateAdapter()
    private var auxiliaryCardList = ArrayList<String>()

    /**
     * userAuthModel is the record being edited and the one submitted. userAuthModelOld is the
     * clone taken on load; it is not written in this class, and submit uses it as the baseline for
     * the name and id-number checks.
     */
    private var userAuthModel: UserAuthModel? = null
    private var userAuthModelOld: UserAuthModel? = null
    /**
     * True when the loaded record had no id number. It makes the id-number field editable, lets
     * front-side recognition refill the name and number fields, and selects the submit branch that
     * reads the typed number.
     */
    private var idNumberIsNull = false
    /**
     * Last results of the hospital, department and job pickers. Submit merges them into the model,
     * the first two only if their names still match the text fields.
     */
    private var hospModel: HospModel? = null
    private var depModel: JobModel? = null
    private var jobModel: JobModel? = null
    /**
     * Loads the certification record for the signed-in user behind a progress dialog. A null body
     * leaves the form empty, and an error only shows a toast.
     */
    private fun getUserExamine() {
        val userId = User.self.id
        val dialog = Utils.createProgress(this)
        ApiService.getUserExamine(userId, object : ProgressDialogCallBack<UserAuthModel>(dialog) {
            override fun onSuccess(t: UserAuthModel?) {
                if (t != null) {
                    userAuthModel = t
                    userAuthModelOld = t.clone()
                    bindData()
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.run { Utils.toast(message) }
            }
        })
    }

    /**
     * Copies the model into the form: text fields, one image per slot through showAuthImage, and
     * the extra-certificate list. The id number is shown masked by desensitizedIdCard, so submit
     * reads the field's text only when idNumberIsNull.
     */
    private fun bindData() {
        idNumberIsNull = TextUtils.isEmpty(userAuthModel?.idNumber)

        findViewById<EditText>(R.id.edit_name).setText(userAuthModel?.name)
        findViewById<EditText>(R.id.edit_id_number).setText(IdCardVerification.desensitizedIdCard(userAuthModel?.idNumber))
        val choosePositive = findViewById<QMUIRadiusImageView2>(R.id.choosePositive)
        val deletePositive = findViewById<ImageView>(R.id.deletePositive)
        showAuthImage(userAuthModel?.idcardFront, choosePositive, deletePositive)

        val chooseEmblem = findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem)
        val deleteEmblem = findViewById<ImageView>(R.id.deleteEmblem)
        showAuthImage(userAuthModel?.idcardBack, chooseEmblem, deleteEmblem)

        val add1 = findViewById<QMUIRadiusImageView2>(R.id.add_1)
        val deleteQualifications = findViewById<ImageView>(R.id.deleteQualifications)
        showAuthImage(userAuthModel?.certificateCard, add1, deleteQualifications)

        val add2 = findViewById<QMUIRadiusImageView2>(R.id.add_2)
        val deleteCertificates = findViewById<ImageView>(R.id.deleteCertificates)
        showAuthImage(userAuthModel?.employCard, add2, deleteCertificates)

        val add3 = findViewById<QMUIRadiusImageView2>(R.id.add_3)
        val deleteProfessionalCard = findViewById<ImageView>(R.id.deleteProfessionalCard)
        showAuthImage(userAuthModel?.professionalCard, add3, deleteProfessionalCard)

        findViewById<TextView>(R.id.edit_job_title).text = userAuthModel?.jobTitle
        // setText fires the edit_dept and edit_hosp watchers, which blank the ids, so the loaded
        // ids are put back afterwards.
        userAuthModel?.let { model ->
            val loadedDeptId = model.deptId
            val loadedHospId = model.hospId
            findViewById<EditText>(R.id.edit_dept).setText(model.dept)
            findViewById<EditText>(R.id.edit_hosp).setText(model.hosp)
            model.deptId = loadedDeptId
            model.hospId = loadedHospId
        }

        // Stored extra certificates are one "|"-joined string, and empty segments are dropped.
        // Example: "u1||u2" gives [u1, u2], then resetAdd appends "add" to make three cells.
        auxiliaryCardList.addAll(userAuthModel?.auxiliaryCards?.split("|")?.filter { it.isNotEmpty() } ?: ArrayList())
        resetAdd()
        mAdapter.notifyDataSetChanged()

        // With no id number on record, the field becomes editable. If a front image URL already
        // exists, that image is downloaded to a temp file on an IO thread and passed to front-side
        // recognition on the main thread, which can fill name and number.
        if (idNumberIsNull) {
            findViewById<EditText>(R.id.edit_id_number).isEnabled = true
            val source = userAuthModel?.idcardFront
            if (!TextUtils.isEmpty(source)) {
                val fileName = FileKit.getFileName("tmp_", source)

                Observable.create<File> { emitter ->
                    emitter.onNext(FileKit.downloadFile(fileName, source!!))
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file ->
                            verifyIdCardFront(file)
                        }, { e ->
                            Log.e(TAG, "downloadFile: ", e)
                        })
            }
        }

        // When isECNTenant is false, the screen shows an extra description of what the certificate
        // must contain plus the professional-certificate icon, and submit requires
        // certificateCard.
        if (!User.self.isECNTenant) {
            findViewById<TextView>(R.id.tv_certificate_desc).text = "（需包含发证日期、证书编号、执业科室信息）"
            findViewById<ImageView>(R.id.iv_certificate_professional).visibility = View.VISIBLE
        }
    }

    /**
     * Adds the "add" placeholder while fewer than five entries exist and never adds a second one.
     * Example: [u1, u2] becomes [u1, u2, add]; five URLs get no placeholder.
     */
    private fun resetAdd() {
        if (auxiliaryCardList.size < 5 && !auxiliaryCardList.contains("add")) {
            auxiliaryCardList.add("add")
        }
    }

    //提交审核(修改)
    private fun submit(userAuthModel: UserAuthModel) {

        // Picked hospital, department and job selections override the model at submit time,
        // unless the hospital or department text was changed by hand after the pick. The
        // job also sets role from pid.
        hospModel?.takeIf { it.hospName == userAuthModel.hosp }?.run {
            userAuthModel.hosp = hospName
            userAuthModel.hospId = id
        }
        depModel?.takeIf { it.name == userAuthModel.dept }?.run {
            userAuthModel.dept = name
            userAuthModel.deptId = id
        }
        jobModel?.run {
            userAuthModel.jobTitle = name
            userAuthModel.jobTitleId = id
            userAuthModel.role = pid
        }

        // The first failed check shows a toast and returns without sending anything. The order is
        // name, id number, front image, back image, then certificate images, and only after all
        // pass does the confirmation dialog appear.
        if (TextUtils.isEmpty(userAuthModel.name)) {
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show()
            return
        }
        // 辅助证件，去掉占位的 "add" 后用 "|" 拼接
        userAuthModel.auxiliaryCards = auxiliaryCardList.filter { it != "add" }
                .takeIf { it.isNotEmpty() }
                ?.joinToString("|") ?: ""
        //证件号码
        if (idNumberIsNull) {
            // The typed number is taken as entered. If a name existed on load, the current name
            // must equal it, otherwise submission is refused.
            val idnumberEdit = findViewById<EditText>(R.id.edit_id_number).text.toString()
            if (TextUtils.isEmpty(idnumberEdit)) {
                Toast.makeText(this, "证件号码为空，请完善后再提交", Toast.LENGTH_SHORT).show()
                return
            }
            userAuthModel.idNumber = idnumberEdit
            if (!TextUtils.isEmpty(userAuthModelOld?.name) && userAuthModelOld?.name != userAuthModel.name) { //不一致
                Toast.makeText(this, "身份信息和原主体不一致", Toast.LENGTH_SHORT).show()
                return
            }
        } else {
            // With a number on record, the model's number must equal the loaded one, and a missing
            // baseline compares against "-1" and is refused. Example: loaded "A", front
            // recognition then sets "B", and submit stops here.
            if (TextUtils.isEmpty(userAuthModel.idNumber)) {
                Toast.makeText(this, "证件号码为空，请完善后再提交", Toast.LENGTH_SHORT).show()
                return
            }
            if (userAuthModelOld?.idNumber ?: "-1" != userAuthModel.idNumber) { //不一致
                Toast.makeText(this, "身份信息和原主体不一致", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // A new pick or a delete sets the side's field to null, which these checks catch. The
        // field stays null if recognition of that pick returns no card or flags the card.
        if (userAuthModel.idcardFront == null) {
            Toast.makeText(this, "请上传身份证人像面照片", Toast.LENGTH_SHORT).show()
            return
        }
        if (userAuthModel.idcardBack == null) {
            Toast.makeText(this, "请上传身份证国徽面照片", Toast.LENGTH_SHORT).show()
            return
        }

        // When isECNTenant is false, certificateCard is required; otherwise either certificateCard
        // or employCard is enough.
        if (!User.self.isECNTenant) {
            if (TextUtils.isEmpty(userAuthModel.certificateCard)) {
                Toast.makeText(this, "请上传执业资格证照片", Toast.LENGTH_SHORT).show()
                return
            }
        } else {
            if (TextUtils.isEmpty(userAuthModel.certificateCard) && TextUtils.isEmpty(userAuthModel.employCard)) {
                Toast.makeText(this, "请上传执业资格证照片或工作证照片", Toast.LENGTH_SHORT).show()
                return
            }
        }

        // The request is sent only from the confirm button. Cancelling leaves the edited model
        // unsent.
        val model = DialogShowModel().apply {
            cancel = "取消"
            confirm = "确认提交"
            content = "请确保上传的信息准确无误，审核失败将会影响账号的正常使用，请谨慎上传"
            confirmFunction = Callback {
                reSubmitUserExamine(userAuthModel)
            }
        }
        DialogUtils.showNoticeNewDialog(this, model)
    }

    /**
     * Serializes the whole model with Gson and posts it. A responseCode of 0 shows success, posts
     * the "auth_info_refresh" event and closes the screen; any other code shows the server message
     * and keeps the form open.
     */
    private fun reSubmitUserExamine(userAuthModel: UserAuthModel) {
        val json = Gson().toJson(userAuthModel)
        val dialog = Utils.createProgress(this)
        ApiService.reSubmitUserExamine(json, object : ProgressDialogCallBack<String>(dialog) {
            override fun onSuccess(t: String?) {
                val responseResult = Utils.parseResponseResult(t)
                if (responseResult.responseCode == 0) {
                    Toast.makeText(this@AuthActivity3, "提交成功", Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post("auth_info_refresh", "auth_info_refresh")
                    finish()
                } else {
                    val responseMsg = responseResult.responseMsg
                    Toast.makeText(this@AuthActivity3, responseMsg, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }


    /**
     * Records the tapped slot in chooseType (0 choosePositive, 1 chooseEmblem, 2
     * chooseQualifications, 3 chooseCertificates, 4 chooseProfessionalCard) before opening a
     * one-image picker. dispose and upLoadFile read that value when the result comes back.
     */
    private fun chooseClick(target: View) {
        when (target.id) {
            R.id.choosePositive -> {
                chooseType = 0
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseEmblem -> {
                chooseType = 1
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseQualifications -> {
                chooseType = 2
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseCertificates -> {
                chooseType = 3
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseProfessionalCard -> {
                chooseType = 4
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
        }
    }

    /**
     * Asks for confirmation, then sets the slot's model field to null, restores its placeholder
     * image and hides its delete button. Nothing is sent to the server.
     */
    private fun deleteClick(target: View) {
        val model = DialogShowModel().apply {
            content = "确定要删除本张图片吗？"
            confirm = "确定"
            cancel = "取消"
            confirmFunction = Callback {
                when (target.id) {
                    R.id.deletePositive -> {// 清空图片
                        userAuthModel?.idcardFront = null
                        val choosePositive = findViewById<QMUIRadiusImageView2>(R.id.choosePositive)
                        choosePositive.setImageResource(R.mipmap.icon_auth_1)
                        findViewById<ImageView>(R.id.deletePositive).visibility = View.GONE
                    }
                    R.id.deleteEmblem -> {// 清空图片
                        userAuthModel?.idcardBack = null
                        val chooseEmblem = findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem)
                        chooseEmblem.setImageResource(R.mipmap.icon_auth_2)
                        findViewById<ImageView>(R.id.deleteEmblem).visibility = View.GONE
                    }
                    R.id.deleteQualifications -> { // 清空图片
                        userAuthModel?.certificateCard = null
                        val add1 = findViewById<QMUIRadiusImageView2>(R.id.add_1)
                        add1.setImageResource(R.drawable.shape_bg_auth_add)
                        findViewById<ImageView>(R.id.deleteQualifications).visibility = View.GONE
                    }
                    R.id.deleteCertificates -> { // 清空图片
                        userAuthModel?.employCard = null
                        val add2 = findViewById<QMUIRadiusImageView2>(R.id.add_2)
                        add2.setImageResource(R.drawable.shape_bg_auth_add)
                        findViewById<ImageView>(R.id.deleteCertificates).visibility = View.GONE
                    }
                    R.id.deleteProfessionalCard -> { // 清空图片
                        userAuthModel?.professionalCard = null
                        val add3 = findViewById<QMUIRadiusImageView2>(R.id.add_3)
                        add3.setImageResource(R.drawable.shape_bg_auth_add)
                        findViewById<ImageView>(R.id.deleteProfessionalCard).visibility = View.GONE
                    }
                }
            }
        }

        DialogUtils.showNoticeNewDialog(this, model)
    }

    /**
     * Each help link opens a bottom sheet with its own example layout, and any other id is
     * ignored.
     */
    private fun alertDialog(view: View) {
        when (view.id) {
            R.id.alert_1 -> {
                DialogUtils.authShowBottomSheet(this, "证件上传示例", R.layout.layout_dialog_bottom_auth_1)
            }
            R.id.alert_2 -> {
                DialogUtils.authShowBottomSheet(this, "执业资格证上传示例", R.layout.layout_dialog_bottom_auth_2)
            }
            R.id.alert_3 -> {
                DialogUtils.authShowBottomSheet(this, "工作证/工牌上传示例", R.layout.layout_dialog_bottom_auth_3)
            }
            R.id.alert_4 -> {
                DialogUtils.authShowBottomSheet(this, "职称证上传示例", R.layout.layout_dialog_bottom_auth_4)
            }
            else -> {

            }
        }
    }

    /**
     * Only RESULT_OK replies are handled. An empty image result sets chooseType to -1, which no
     * dispose branch matches; otherwise only the first selected image is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                if (data == null) return
                val result = Matisse.obtainResult(data)
                if (result != null && result.isNotEmpty()) {
                    Log.d(TAG, "onActivityResult: ")
                    dispose(result[0])
                } else {
                    chooseType = -1
                }
            } else if (REQUEST_CODE_SELECT_HOSP == requestCode) {
                if (data != null) {
                    // setText fires the hospital watcher, which blanks hospId, so the model fields
                    // are written after it. Swapping these steps would leave hospId empty.
                    hospModel = (data.getSerializableExtra("data") as HospModel)
                    findViewById<EditText>(R.id.edit_hosp).apply {
                        setText(hospModel!!.hospName)
                        setSelection(length())
                    }
                    userAuthModel?.hosp = hospModel!!.hospName
                    userAuthModel?.hospId = hospModel!!.id
                }
            } else if (REQUEST_CODE_SELECT_DEP == requestCode) {
                if (data != null) {
                    // Same order as the hospital pick, for the same watcher reason.
                    depModel = (data.getSerializableExtra("data") as JobModel)
                    findViewById<EditText>(R.id.edit_dept).apply {
                        setText(depModel!!.name)
                        setSelection(length())
                    }
                    userAuthModel?.dept = depModel!!.name
                    userAuthModel?.deptId = depModel!!.id
                }
            } else if (REQUEST_CODE_SELECT_JOB == requestCode) {
                if (data != null) {
                    // The job pick only updates the label and jobModel. submit later copies
                    // jobTitle, jobTitleId and role from it.
                    jobModel = (data.getSerializableExtra("data") as JobModel)
                    findViewById<TextView>(R.id.edit_job_title).text = jobModel!!.name
                }
            }
        }
    }

    /**
     * Clears the slot's model field first, so a failed compression, recognition or upload leaves
     * it null for submit's checks to catch; slot 5 has no field to clear. Front and back go
     * through recognition, the other slots through a plain upload.
     */
    private fun dispose(path: Uri) {
        when (chooseType) {
            0 -> {
                userAuthModel?.idcardFront = null
                observable(path) { os ->
                    verifyIdCardFront(os[0] as File)
                }
            }
            1 -> {
                userAuthModel?.idcardBack = null
                observable(path) { os ->
                    verifyIdCardBack(os[0] as File)
                }
            }
            2 -> {
                userAuthModel?.certificateCard = null
                observable(path) { os ->
                    upLoadFile(os[0] as File)
                }
            }
            3 -> {
                userAuthModel?.employCard = null
                observable(path) { os ->
                    upLoadFile(os[0] as File)
                }

            }
            4 -> {
                userAuthModel?.professionalCard = null
                observable(path) { os ->
                    upLoadFile(os[0] as File)
                }
            }
            5 -> {
                observable(path) { os ->
                    upLoadFile(os[0] as File)
                }
            }
        }
    }

    /**
     * Compresses the picked image on an IO thread and hands the file to callbackZ on the main
     * thread. An error is only logged, so the slot keeps the null set by dispose.
     */
    private fun observable(uri: Uri, callbackZ: CallbackZ) {
        Observable.create<File> { emitter -> emitter.onNext(getCompressFile(uri)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file ->
                    callbackZ.call(file)
                }, { e ->
                    Log.e(TAG, "observable: ", e)
                })
    }

    /**
     * Uploads the file behind a progress dialog and, on responseCode 0, stores the returned URL in
     * the slot named by chooseType. A body that does not parse ends the callback silently.
     */
    private fun upLoadFile(newFile: File) {
        val dialog = Utils.createProgress(this)
        ApiService.uploadFile(newFile, object : ProgressDialogCallBack<String>(dialog) {
            override fun onSuccess(t: String?) {
                val responseResult = JSON.parseObject(t, ResponseResult::class.java)
                        ?: return
                if (responseResult.responseCode == 0) {
                    val url = responseResult.responseBody
                    when (chooseType) {
                        1 -> {
                            userAuthModel?.idcardBack = url
                            val chooseEmblem = findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem)
                            val deleteEmblem = findViewById<ImageView>(R.id.deleteEmblem)
                            showAuthImage(url, chooseEmblem, deleteEmblem)
                        }
                        2 -> {
                            userAuthModel?.certificateCard = url
                            val add1 = findViewById<QMUIRadiusImageView2>(R.id.add_1)
                            val deleteQualifications = findViewById<ImageView>(R.id.deleteQualifications)
                            showAuthImage(url, add1, deleteQualifications)
                        }
                        3 -> {
                            userAuthModel?.employCard = url
                            val add2 = findViewById<QMUIRadiusImageView2>(R.id.add_2)
                            val deleteCertificates = findViewById<ImageView>(R.id.deleteCertificates)
                            showAuthImage(url, add2, deleteCertificates)

                        }
                        4 -> {
                            userAuthModel?.professionalCard = url
                            val add3 = findViewById<QMUIRadiusImageView2>(R.id.add_3)
                            val deleteProfessionalCard = findViewById<ImageView>(R.id.deleteProfessionalCard)
                            showAuthImage(url, add3, deleteProfessionalCard)
                        }
                        5 -> {
                            // While fewer than five entries exist the "add" placeholder sits last,
                            // so the URL is inserted just before it. Example: [u1, u2, add]
                            // becomes [u1, u2, u3, add]; [u1, u2, u3, u4, add] drops "add" and
                            // appends, giving five URLs and no placeholder.
                            if (auxiliaryCardList.size < 5) {
                                auxiliaryCardList.add(auxiliaryCardList.size - 1, url)
                            } else if (auxiliaryCardList.size == 5 && auxiliaryCardList.remove("add")) {
                                auxiliaryCardList.add(url)
                            }
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                } else {
                    // A failed upload shows a toast for slots 1 to 4; slot 5 shows none.
                    when (chooseType) {
                        1 -> Toast.makeText(this@AuthActivity3, "上传身份证国徽面图片失败", Toast.LENGTH_SHORT).show()
                        2 -> Toast.makeText(this@AuthActivity3, "上传医生/护士职业资格证图片失败", Toast.LENGTH_SHORT).show()
                        3 -> Toast.makeText(this@AuthActivity3, "上传工作证件/工牌图片失败", Toast.LENGTH_SHORT).show()
                        4 -> Toast.makeText(this@AuthActivity3, "上传职称证失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // Transport errors show the exception message when there is one.
                e.message?.run {
                    Toast.makeText(this@AuthActivity3, this, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 人像面
     */
    private fun verifyIdCardFront(file: File) {
        // UserHelper's callback hands back an array whose first element, cast to IDCard, is
        // null-checked before use. Null ends the flow with nothing changed.
        UserHelper.verifyIdCardFront(this, file) {
            val card = it[0] as IDCard? ?: return@verifyIdCardFront
            // 1. 验真假
            if (card.checkIdNumberAndName == "2") {
                showErrorDialog()
                return@verifyIdCardFront
            }
            // 2. 人像面
            Toast.makeText(this@AuthActivity3, "人像面识别成功", Toast.LENGTH_SHORT).show()
            // The identity fields and the front URL in the model are overwritten, but the name and
            // id-number fields on screen are refreshed only when idNumberIsNull. In the other
            // branch the model's number may no longer equal the loaded one, which submit refuses.
            userAuthModel?.apply {
                name = card.name
                idNumber = card.idNumber
                brithday = card.brithday
                address = card.address
                nationality = card.nationality
                direction = card.direction
                sex = card.sex
                idcardFront = card.fileUrl
                if (idNumberIsNull) { //个人没有证件号码存在才支持手动修改
                    findViewById<EditText>(R.id.edit_id_number).setText(idNumber)
                    findViewById<EditText>(R.id.edit_name).setText(name ?: "")
                }
            }
            val fileUrl = card.fileUrl
            val choosePositive = findViewById<QMUIRadiusImageView2>(R.id.choosePositive)
            val deletePositive = findViewById<ImageView>(R.id.deletePositive)
            showAuthImage(fileUrl, choosePositive, deletePositive)
        }
    }

    /**
     * 国徽面
     */
    private fun verifyIdCardBack(file: File) {
        // The back side only stores and shows the returned file URL, with no field check.
        UserHelper.verifyIdCardBack(this, file) {
            val card = it[0] as IDCard? ?: return@verifyIdCardBack
            Toast.makeText(this@AuthActivity3, "国徽面识别成功", Toast.LENGTH_SHORT).show()
            val fileUrl = card.fileUrl
            userAuthModel?.idcardBack = fileUrl
            val chooseEmblem = findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem)
            val deleteEmblem = findViewById<ImageView>(R.id.deleteEmblem)
            showAuthImage(fileUrl, chooseEmblem, deleteEmblem)
        }
    }

    /**
     * bitmap2SdCard is tried with true and, if that returns false, once more with false; the
     * target file is then returned.
     */
    private fun getCompressFile(uri: Uri): File {
        val newFile = getNewFile(uri)

        val saveResult = BitmapHelper.bitmap2SdCard(uri, newFile, true)
        if (!saveResult) {
            BitmapHelper.bitmap2SdCard(uri, newFile, false)
        }
        Log.d(TAG, "getCompressFile: ")
        return newFile
    }

    /**
     * Bottom-sheet warning shown when front-side recognition returns checkIdNumberAndName "2".
     */
    private fun showErrorDialog() {

        DialogUtils.errorDialogBottomSheet(this, "温馨提示")
    }

    private fun getNewFile(uri: Uri): File {
        // File names use whole seconds. Example: 12345678 ms becomes 12345, giving "m12345.jpg" in
        // the app-specific external "Image" directory.
        val millis = System.currentTimeMillis() / 1000
        return File(getExternalFilesDir("Image"), "m" + millis.toInt() + ".jpg")
    }



    /**
     * chooseType lives in the companion, so every instance shares it and it outlives any one
     * activity object. A value of -1 means no slot is pending.
     */
    companion object {

        /**
         * REQUEST_CODE is for the image picker; 1001 to 1003 are the three list pickers, each
         * matched separately in onActivityResult.
         */
        const val REQUEST_CODE = 100
        const val REQUEST_CODE_SELECT_HOSP = 1001//医院
        const val REQUEST_CODE_SELECT_DEP = 1002//科室
        const val REQUEST_CODE_SELECT_JOB = 1003//职称/岗位
        const val TAG = "AuthActivity3"

        //哪张图片被选
        private var chooseType = -1

        /**
         * Starts the screen with no extras; initView loads everything from the server.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthActivity3::class.java))
        }
    }

    // 有则回显，无则显示原来样式
    private fun showAuthImage(url: String?, iv: ImageView, delImage: ImageView) {
        // A null or empty URL leaves the slot's placeholder and delete button as they are;
        // otherwise the image loads and the delete button appears.
        if (TextUtils.isEmpty(url)) return
        ImageLoader.load(iv, url)
        delImage.visibility = View.VISIBLE
        iv.visibility = View.VISIBLE
    }


}
