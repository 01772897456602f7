/*
 * Lets a signed-in user review and resubmit their medical-professional verification record. On
 * start it loads the saved UserMedicalInfo from the server and fills the form. The user can
 * re-pick ID card sides, a head icon and up to five groups of certificate images, and can choose a
 * hospital, department and job title in child activities. Every handler writes into the one shared
 * userMedicalInfo object. chooseType must be set before the image picker opens, because
 * onActivityResult, dispose and upLoadFile read it to decide which slot the picked image fills.
 * nextClick turns the image lists into pipe-joined strings, checks the fields in order and, after
 * a confirm dialog, posts the whole record as JSON.
 */
package com.dalritix.doctor_hepler.ui.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.BitmapHelper
import com.dalritix.doctor_hepler.common.Callback
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.DialogUtilsKt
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
import com.dalritix.doctor_hepler.model.PhoneSelectModel
import com.dalritix.doctor_hepler.model.ResponseResult
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserMedicalInfo
import com.dalritix.doctor_hepler.ui.MainActivity
import com.dalritix.doctor_hepler.ui.adapter.OtherCertificateAdapter
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhihu.matisse.Matisse
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.ParseException

import kotlinx.android.synthetic.main.activity_auth5.*

import org.simple.eventbus.EventBus

/**
 * Form state lives in the fields below. Image changes are copied into the cached self user through
 * submitData, while only reSubmitUserExamine sends data to the server.
 */
class AuthActivity5 : BaseToolbarActivity() {


    /**
     * True when the loaded record had no ID number. This makes the ID field editable, starts a
     * re-check of the stored front image, and makes nextClick validate the typed number instead of
     * the stored one.
     */
    private var idNumberIsNull = false
    /**
     * oldIdNumber and oldName are snapshots taken at load time. nextClick compares against them so
     * that a newly scanned ID card cannot switch the record to a different identity.
     */
    private var oldIdNumber: String? = null
    private var oldName: String? = null
    /**
     * Stays null until getUserExamine succeeds. Until then every `userMedicalInfo?.x = ...` write
     * in this class does nothing.
     */
    private var userMedicalInfo: UserMedicalInfo? = null
    /**
     * Target of the next picked image: -1 means none, 0 is the ID front, 1 the ID back, 4 the head
     * icon, and 5 to 9 are certificate grids 1 to 5.
     */
    private var chooseType = -1
    /**
     * One adapter per certificate grid. mAdapter1 to mAdapter5 pair with imageList1 to imageList5
     * and with chooseType 5 to 9.
     */
    private val mAdapter1 = OtherCertificateAdapter()
    private val mAdapter2 = OtherCertificateAdapter()
    private val mAdapter3 = OtherCertificateAdapter()
    private val mAdapter4 = OtherCertificateAdapter()
    private val mAdapter5 = OtherCertificateAdapter()
    /**
     * Each list backs its adapter through setNewData. The "add" entry is a placeholder tile for
     * adding a picture; it is kept only while the grid has room and is removed when the list is
     * turned into a string.
     */
    private val imageList1 = arrayListOf("add")
    private val imageList2 = arrayListOf("add")
    private val imageList3 = arrayListOf("add")
    private val imageList4 = arrayListOf("add")
    private val imageList5 = arrayListOf("add")
    /**
     * One decoration shared by all five three-column grids. It adds horizontal gaps between
     * columns and vertical gaps between rows.
     */
    private val mItemDecoration = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            usPadding(view, parent, outRect, 12, 12)
        }

        private fun usPadding(
            view: View,
            parent: RecyclerView,
            outRect: Rect,
            right: Int,
            left: Int
        ) {
            val position = parent.getChildLayoutPosition(view)
            val itemCount = parent.adapter?.itemCount?:0

            // The column is taken from (position + 1) % 3. Position 0 gives 1, so it is the left
            // column and gets a right gap of 12. Position 2 gives 0, so it is the right column and
            // gets a left gap of 12. Position 1 is the middle column and gets both.
            when {
                //分别考虑下标 1，2.。。。（*%3==1） 3，6.。。。（*%3==0）
                (position + 1) % 3 == 1 ->  outRect.right = right
                (position + 1) % 3 == 0 -> outRect.left = left
                else -> {
                    //中间项：预留出两侧空间
                    outRect.right=right
                    outRect.left=left
                }
            }
            // Every row after the first gets a top gap of 17.
            if (position >= 3) {
                outRect.top = 17
            }
            // The last three positions get a bottom gap of 17. With 5 items, positions 2, 3 and 4
            // meet 5 - position <= 3, so position 2 in the first row is included.
            if(itemCount-position<=3){
                outRect.bottom = 17
            }
        }
    }
    /**
     * Models returned by the selector activities. null means the value is typed text, or that the
     * watcher dropped the model after the user edited the text.
     */
    var hospModel: HospModel? = null
    var depModel: JobModel? = null
    var jobModel: JobModel? = null

    override fun getLayoutId(): Int = R.layout.activity_auth5

    /**
     * Routes every click to onClickViewListener or deleteClick. It also sets up the five grids
     * with chooseType values 5 to 9.
     */
    override fun initView() {
        hideEmptyView()
        choosePositive.setOnClickListener { onClickViewListener(it) }
        chooseEmblem.setOnClickListener { onClickViewListener(it) }
        chooseIcon.setOnClickListener { onClickViewListener(it) }
        deletePositive.setOnClickListener { deleteClick(it) }
        deleteEmblem.setOnClickListener { deleteClick(it) }
        alert_1.setOnClickListener { onClickViewListener(it) }
        alert_2.setOnClickListener { onClickViewListener(it) }
        alert_3.setOnClickListener { onClickViewListener(it) }
        alert_4.setOnClickListener { onClickViewListener(it) }
        alert_5.setOnClickListener { onClickViewListener(it) }
        ll_hosp.setOnClickListener { onClickViewListener(it) }
        ll_dep.setOnClickListener { onClickViewListener(it) }
        ll_job.setOnClickListener { onClickViewListener(it) }
        deleteIcon.setOnClickListener { onClickViewListener(it) }
        llQualificationCardDate.setOnClickListener { onClickViewListener(it) }
        llStartWorkDate.setOnClickListener { onClickViewListener(it) }
        next.setOnClickListener { onClickViewListener(it) }
        // Once the text differs from the picked hospital's name, the model is dropped, so
        // nextClick treats the text as typed and clears hospId. When onActivityResult sets the
        // model's own name, the text is equal and the model is kept.
        edit_hosp.addTextChangedListener(object : SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                var hosp = hospModel?.hospName
                if(!TextUtils.isEmpty(hosp) && hosp!=s.toString())
                    hospModel=null
            }
        })
        // The same rule for the department: editing away from the picked name drops depModel.
        edit_dept.addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                var dep = depModel?.name
                if(!TextUtils.isEmpty(dep) && dep!=s.toString())
                    depModel=null
            }
        })
        initRecyclerList(recyclerView1, mAdapter1, 5,imageList1)
        initRecyclerList(recyclerView2, mAdapter2, 6,imageList2)
        initRecyclerList(recyclerView3, mAdapter3, 7,imageList3)
        initRecyclerList(recyclerView4, mAdapter4, 8,imageList4)
        initRecyclerList(recyclerView5, mAdapter5, 9,imageList5)
    }

    /**
     * Connects a grid to its adapter and backing list. The adapter's item-child clicks either
     * delete a picture or start a pick that targets this grid's type.
     */
    private fun initRecyclerList(
        recycler: RecyclerView,
        myAdapter: OtherCertificateAdapter,
        type : Int,
        arr : ArrayList<String>
    ){
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.addItemDecoration(mItemDecoration)
        recycler.adapter = myAdapter
        myAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.delete -> {
                    //删除
                    adapter.remove(position)
                    resetAdd(arr)
                    myAdapter.notifyDataSetChanged()
                }
                R.id.imageCertificate -> {
                    // The type must be stored before the picker opens, because the picker's result
                    // comes back to onActivityResult with no other sign of which grid started it.
                    chooseType = type
                    IntentHelper.fromImage(this, 1, REQUEST_CODE)
                }
            }

        }
        myAdapter.setNewData(arr)
    }

    override fun initData() {
        initTopBar()
        getUserExamine()
    }

    /**
     * Loads the record and takes the identity snapshots. A null body is ignored, so the form stays
     * empty and userMedicalInfo stays null.
     */
    private fun getUserExamine() {
        var uid = User.getSelf().id
        ApiService.getUserExamine1(uid,object: ProgressDialogCallBack<UserMedicalInfo>(Utils.createProgress
                (this)) {
            override fun onSuccess(t: UserMedicalInfo?) {
                if (t != null) {
                    userMedicalInfo = t
                    oldIdNumber = userMedicalInfo?.idNumber
                    oldName = userMedicalInfo?.name
                    setUserInfo()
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
     * Fills the form from the loaded record. showAuthImage skips empty URLs, so placeholders stay.
     * Grids 3 and 4 are limited to one picture by passing maxSize 1.
     */
    private fun setUserInfo() {
        idNumberIsNull = TextUtils.isEmpty(userMedicalInfo?.idNumber)
        edit_name.text = userMedicalInfo?.name ?: ""
        // Shows the result of desensitizedIdCard. When a number exists, nextClick never reads this
        // field back and uses userMedicalInfo.idNumber instead.
        edit_id_number.setText(IdCardVerification.desensitizedIdCard(userMedicalInfo?.idNumber ?: ""))
        showAuthImage(userMedicalInfo?.idcardFront, choosePositive, deletePositive)
        showAuthImage(userMedicalInfo?.idcardBack, chooseEmblem, deleteEmblem)
        showAuthImage(userMedicalInfo?.headIcon, add_4, deleteIcon)
        edit_job_title.text = userMedicalInfo?.jobTitle ?: ""
        edit_dept.setText(userMedicalInfo?.dept ?: "")
        edit_hosp.setText(userMedicalInfo?.hosp ?: "")
        edit_qualificationCardCode.setText(userMedicalInfo?.qualificationCardCode?:"")
        tvQualificationCardDate.text = userMedicalInfo?.qualificationCardDate ?:""//资格获得日期
        tvStartWorkDate.text = userMedicalInfo?.startWorkDate ?:""//参加工作日期
        setImageListData(imageList1,mAdapter1,setImgListFromUser(userMedicalInfo?.certificateCard))
        setImageListData(imageList2,mAdapter2,setImgListFromUser(userMedicalInfo?.qualificationCard))
        setImageListData(imageList3,mAdapter3,setImgListFromUser(userMedicalInfo?.employCard),1)
        setImageListData(imageList4,mAdapter4,setImgListFromUser(userMedicalInfo?.professionalCard),1)
        setImageListData(imageList5,mAdapter5,setImgListFromUser(userMedicalInfo?.auxiliaryCards))
        // With no ID number on file, the stored front image is downloaded on the IO thread and
        // sent through verifyIdCardFront, which fills in the name and number. A failed download is
        // only logged.
        if (idNumberIsNull) {
            edit_id_number.isEnabled = true

            val idCardFront = userMedicalInfo?.idcardFront
            if (!TextUtils.isEmpty(idCardFront)) {
                val fileName = FileKit.getFileName("tmp_", idCardFront)
                if (idCardFront != null) {
                    Observable.create { emitter: ObservableEmitter<File> ->
                        emitter.onNext(
                            FileKit.downloadFile(
                                fileName,
                                idCardFront
                            )
                        )
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file: File -> verifyIdCardFront(file) },
                            { e: Throwable -> Log.e(TAG, "download idcard front failed", e) })
                }
            }

        }
    }

    /**
     * 按|拆分图片地址，过滤空项
     * @param url
     */
    private fun setImgListFromUser(url: String?): List<String> {
        // Example: "a|b||c" gives [a, b, c], and null gives an empty list.
        return url?.split("|")?.filter {
            it.isNotEmpty()
        } ?: arrayListOf()
    }

    /**
     * Adds the "add" tile back only if the list has fewer than six entries and does not already
     * hold it. The limit here is always 6, even for the one-picture grids.
     */
    private fun resetAdd(arr : ArrayList<String>) {
        if (arr.size < 6 && !arr.contains("add")) {
            arr.add("add")
        }
    }

    /**
     * The back button opens MainActivity and then finishes, instead of just returning to the
     * previous screen.
     */
    private fun initTopBar() {
        val btn = mTopBar.addLeftBackImageButton()
        btn.setOnClickListener {
            MainActivity.start(this)
            finish()
        }
        setTitle("认证信息")
    }

    private fun onClickViewListener(view: View) {
        when (view.id) {
            // Clears the head icon right away. Unlike deleteClick, there is no confirmation and
            // nothing is written to the cached user.
            R.id.deleteIcon  ->{
                userMedicalInfo?.headIcon=null
                add_4.setImageResource(R.drawable.shape_bg_auth_add)
                deleteIcon.visibility=View.GONE
            }
            R.id.chooseEmblem, R.id.choosePositive,R.id.chooseIcon -> {
                // Maps the tapped ID-image view to the chooseType that dispose and upLoadFile use.
                chooseType = when(view.id){
                    R.id.chooseEmblem -> 1
                    R.id.choosePositive ->0
                    R.id.chooseIcon ->4
                    else -> 0
                }
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.next -> {
                nextClick()
            }
            R.id.alert_1->{
                DialogUtils.authShowBottomSheet(this,"证件上传示例",R.layout.layout_dialog_bottom_auth_1)

            }
            R.id.alert_2->{
                DialogUtils.authShowBottomSheet(this,"执业资格证上传示例",R.layout.layout_dialog_bottom_auth_2)
            }
            R.id.alert_3->{
                DialogUtils.authShowBottomSheet(this,"工作证/工牌上传示例",R.layout.layout_dialog_bottom_auth_3)
            }
            R.id.alert_4->{
                DialogUtils.authShowBottomSheet(this,"职称证上传示例",R.layout.layout_dialog_bottom_auth_4)
            }
            R.id.alert_5->{
                DialogUtils.authShowBottomSheet(this,"资格证上传示例",R.layout.layout_dialog_bottom_auth_4)
            }
            R.id.ll_dep -> {
                startActivityForResult(Intent(this, SelectDepAndJobActivity::class.java).putExtra("data", 1), REQUEST_CODE_SELECT_DEP)
            }
            R.id.ll_job -> {
                startActivityForResult(Intent(this, SelectDepAndJobActivity::class.java).putExtra("data", 2), REQUEST_CODE_SELECT_JOB)
            }
            R.id.ll_hosp -> {
                startActivityForResult(Intent(this, HospAreaActivity::class.java), REQUEST_CODE_SELECT_HOSP)
            }
            R.id.llQualificationCardDate->{
                // The picked date goes into the record and the label. If the record is still null,
                // only the label changes.
                DialogUtilsKt.alertBottomDataPick(this,userMedicalInfo?.qualificationCardDate){
                    userMedicalInfo?.qualificationCardDate=it
                    tvQualificationCardDate.text = it
                }
            }
            R.id.llStartWorkDate->{
                DialogUtilsKt.alertBottomDataPick(this,userMedicalInfo?.startWorkDate){
                    userMedicalInfo?.startWorkDate=it
                    tvStartWorkDate.text = it
                }
            }
            R.id.llService->{
                IntentHelper.callService(this)
            }
        }
    }

    /**
     * Asks for confirmation first. On confirm it clears the matching ID-side URL, restores its
     * placeholder icon, and saves the record to the cached user.
     */
    private fun deleteClick(view: View) {
        val model = DialogShowModel()
        model.content = "确定要删除本张图片吗？"
        model.confirm = "确定"
        model.cancel = "取消"
        model.confirmFunction = Callback {
            when (view.id) {
                R.id.deleteEmblem -> {
                    userMedicalInfo?.idcardBack = null
                    chooseEmblem.setImageResource(R.mipmap.icon_auth_2)
                    deleteEmblem.visibility = View.GONE
                }
                R.id.deletePositive -> {
                    userMedicalInfo?.idcardFront = null
                    choosePositive.setImageResource(R.mipmap.icon_auth_1)
                    deletePositive.visibility = View.GONE
                }
            }
            submitData()
        }
        DialogUtils.showNoticeNewDialog(this, model)
    }

    /**
     * Results other than RESULT_OK are ignored and chooseType is left as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode== Activity.RESULT_OK){
            when(requestCode){
                REQUEST_CODE -> {
                    if (data == null) {
                        return
                    }
                    // Only the first picked URI is used, which matches the picker being opened
                    // with a count of 1.
                    val pathList = Matisse.obtainResult(data)
                    if (pathList == null || pathList.isEmpty()) {
                        chooseType = -1
                        return
                    }
                    Log.d(TAG, "onActivityResult: ")
                    val path = pathList[0]
                    dispose(path)
                }
                REQUEST_CODE_SELECT_HOSP->{
                    if (data != null) {
                        // Setting the text fires the hospital watcher, but the text equals
                        // hospName, so the model survives. setSelection places the cursor at the
                        // end.
                        hospModel = data.getSerializableExtra("data") as HospModel?
                        if (hospModel != null) {
                            edit_hosp.setText(hospModel?.hospName)
                            edit_hosp.setSelection(edit_hosp.length())
                        }
                    }
                }
                REQUEST_CODE_SELECT_DEP->{
                    if (data != null) {
                        depModel = data.getSerializableExtra("data") as JobModel?
                        if (depModel != null) {
                            edit_dept.setText(depModel?.name)
                        }
                    }
                }
                REQUEST_CODE_SELECT_JOB->{
                    if (data != null) {
                        jobModel = data.getSerializableExtra("data") as JobModel?
                        if (jobModel != null) {
                            edit_job_title.text=jobModel?.name
                        }
                        // Runs even when the returned model is null. A null id matches neither
                        // list, so both optional sections are hidden.
                        switchJobLayout()
                    }
                }
            }
        }


    }

    /**
     * 执业证
     * 工牌和工作证
     */
    private fun switchJobLayout() {
        // Job ids "1", "2" and "3" show the LlProfessionalCard section, and "1" and "2" show
        // LlQualifications. The same id groups drive the checks in nextClick.
        if (arrayListOf("1", "2", "3").contains(jobModel?.id)) {
            LlProfessionalCard.visibility=View.VISIBLE
        } else {
            LlProfessionalCard.visibility=View.GONE
        }
        if (arrayListOf("1", "2").contains(jobModel?.id)) {

            LlQualifications.visibility=View.VISIBLE
        } else {

            LlQualifications.visibility=View.GONE
        }
    }

    /**
     * For the ID sides and the head icon, the old URL is cleared first. If verification or upload
     * then fails, the field stays null and nextClick blocks. Compression runs off the main thread.
     * Any other chooseType, such as -1, does nothing.
     */
    private fun dispose(path: Uri) {
        when (chooseType) {
            0 -> {
                userMedicalInfo?.idcardFront=null
                observable(path) { verifyIdCardFront(it[0] as File) }
            }
            1 -> {
                userMedicalInfo?.idcardBack=null
                observable(path) { verifyIdCardBack(it[0] as File) }
            }
            4 -> {
                userMedicalInfo?.headIcon=null
                observable(path) { upLoadFile(it[0] as File) }
            }
            5,6,7,8,9 -> {
                observable(path) { upLoadFile(it[0] as File) }
            }
        }
    }

    /**
     * Looks up accounts by the record's ID number and name. If any are returned, a bottom sheet
     * lists them and next is not called; if the list is null or empty, next runs.
     */
    private fun queryMedicalAccount(next : ()->Unit) {
        ApiService.queryMedicalAccount(userMedicalInfo?.idNumber, userMedicalInfo?.name,
            object : ProgressDialogCallBack<List<PhoneSelectModel>>(null) {

                override fun onSuccess(t: List<PhoneSelectModel>?) {
                    if (t != null && t.size > 0) {
                        DialogUtilsKt.alertBottomAuthCheckAccount(
                            this@AuthActivity5,
                            IdCardVerification.desensitizedIdCard(userMedicalInfo?.idNumber) ?: "", t
                        )
                    }else{
                        next.invoke()
                    }
                }
            })
    }
    /**
     * Picker results are copied into userMedicalInfo first, then checks run in order. The first
     * failure shows a toast and stops. Submission happens only after the confirm dialog. A picked
     * model wins over typed text; text differing from the saved name is sent with a null id.
     */
    fun nextClick(){
        //医院
        if (hospModel!=null) {
            userMedicalInfo?.hosp=hospModel?.hospName
            userMedicalInfo?.hospId=hospModel?.id
        }else{
            val hosp =edit_hosp.text.toString().trim()
            // Example: the saved hospital is "A" with an id. Typing "B" clears hospId and stores
            // "B". Typing "A" again keeps the id.
            if (hosp!=userMedicalInfo?.hosp) userMedicalInfo?.hospId=null
            userMedicalInfo?.hosp =hosp
        }

        //科室
        if (depModel!=null){
            userMedicalInfo?.dept =depModel?.name
            userMedicalInfo?.deptId =depModel?.id
        }else{
            val dept =edit_dept.text.toString().trim()
            if (dept!=userMedicalInfo?.dept) userMedicalInfo?.deptId =null
            userMedicalInfo?.dept =dept
        }
        //职称
        if (jobModel!=null){
            userMedicalInfo?.jobTitle =jobModel?.name
            userMedicalInfo?.jobTitleId = jobModel?.id
            userMedicalInfo?.role=jobModel?.pid
        }
        // Example: ["u1", "u2", "add"] becomes "u1|u2", and a list holding only "add" becomes "".
        userMedicalInfo?.certificateCard=getImageListToStr(imageList1)
        userMedicalInfo?.qualificationCard=getImageListToStr(imageList2)
        userMedicalInfo?.employCard=getImageListToStr(imageList3)
        userMedicalInfo?.professionalCard=getImageListToStr(imageList4)
        userMedicalInfo?.auxiliaryCards=getImageListToStr(imageList5)

        if (TextUtils.isEmpty(userMedicalInfo?.hosp)) {
            Utils.toast("请输入或者选择医院")
            return
        }
        if (TextUtils.isEmpty(userMedicalInfo?.dept)) {
            Utils.toast("请输入或者选择科室")
            return
        }

        if (TextUtils.isEmpty(userMedicalInfo?.jobTitle)) {
            Utils.toast("请输入或者选择职称")
            return
        }
        if (TextUtils.isEmpty(userMedicalInfo?.headIcon)) {
            Utils.toast("请上传个人头像照片")
            return
        }
        // Here the typed number must pass IDCardValidate, whose result must equal one exact
        // success string. A ParseException is printed and the flow goes on. The name, which came
        // from scanning the front, must still match oldName whenever oldName was set.
        if (idNumberIsNull) {
            //主体本身没有实名认证
            // 输入的证件号要匹配
            val idNumber = edit_id_number.text.toString().trim()
            if (TextUtils.isEmpty(idNumber)) {
                Toast.makeText(this, "证件号码为空，请完善后再提交", Toast.LENGTH_SHORT).show()
                return
            }
            var verify: String? = null
            try {
                verify = IdCardVerification.IDCardValidate(idNumber)

                if ("该身份证有效！" != verify) {
                    Utils.showToast("身份证号不正确")
                    return
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            userMedicalInfo?.idNumber = idNumber
            if (!TextUtils.isEmpty(oldName)) {
                if (oldName != userMedicalInfo?.name) {
                    Toast.makeText(this, "身份信息和原主体不一致", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        } else {
            //需要判断证件号
            val idNumber = userMedicalInfo?.idNumber
            if (TextUtils.isEmpty(idNumber)) {
                Toast.makeText(this, "证件号码为空，请完善后再提交", Toast.LENGTH_SHORT).show()
                return
            }
            // A number changed by scanning a different front card no longer equals the loaded one,
            // so it is rejected.
            if ((oldIdNumber ?: "-1") != idNumber) {
                Toast.makeText(this, "身份信息和原主体不一致", Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (userMedicalInfo?.idcardFront==null) {
            Toast.makeText(this, "请上传身份证人像面照片", Toast.LENGTH_SHORT).show()
            return
        }
        if (userMedicalInfo?.idcardBack==null) {
            Toast.makeText(this, "请上传身份证国徽面照片", Toast.LENGTH_SHORT).show()
            return
        }
        //判断字段有效
        if (arrayListOf("1","2").contains(userMedicalInfo?.jobTitleId)){
            if (TextUtils.isEmpty(userMedicalInfo?.certificateCard)) {
                Utils.showToast("请上传执业证照片")
                return
            }
        }
        if (TextUtils.isEmpty(userMedicalInfo?.qualificationCard)) {
            Utils.showToast("请上传资格证照片")
            return
        }
        // The qualification code is read from its field only here, just before the date checks.
        userMedicalInfo?.qualificationCardCode=edit_qualificationCardCode.text.toString().trim()
        if (arrayListOf("1","2","3").contains(userMedicalInfo?.jobTitleId)) {
            if (TextUtils.isEmpty(userMedicalInfo?.qualificationCardDate)) {
                Utils.showToast("请选择资格获得日期")
                return
            }
            if (TextUtils.isEmpty(userMedicalInfo?.startWorkDate)) {
                Utils.showToast("请选择参加工作日期")
                return
            }
        }
        val idcardBack = userMedicalInfo?.idcardBack
        val idcardFront = userMedicalInfo?.idcardFront
        // The null checks above let empty strings through. This check requires the two sides to be
        // either both filled or both empty; for example, an empty back with a non-empty front
        // stops here.
        if (TextUtils.isEmpty(idcardBack) && !TextUtils.isEmpty(idcardFront)) {
            Utils.toast("请上传身份证国徽面照片")
            return
        } else if (!TextUtils.isEmpty(idcardBack) && TextUtils.isEmpty(idcardFront)) {
            Utils.toast("请上传身份证人像面照片")
            return
        }
        // Nothing is sent unless the user presses confirm in this dialog.
        val model = DialogShowModel()
        model.cancel = "取消"
        model.confirm = "确认提交"
        model.content = "请确保上传的信息准确无误，审核失败将会影响账号的正常使用，请谨慎上传"
        model.confirmFunction = Callback {
            reSubmitUserExamine()
        }
        DialogUtils.showNoticeNewDialog(this, model)
    }

    /**
     * Sends the whole record as Gson JSON. A responseCode of 0 shows a toast, posts
     * "auth_info_refresh" on EventBus with the same tag, and closes the screen. Any other code
     * shows the server's message and keeps the screen open.
     */
    private fun reSubmitUserExamine() {
        val userMedicalInfoParams = Gson().toJson(userMedicalInfo)
        val progress = Utils.createProgress(this)

        ApiService.reSubmitUserExamine(userMedicalInfoParams,object : ProgressDialogCallBack<String>(progress){
            override fun onSuccess(t: String?) {
                val result = Utils.parseResponseResult(t)
                if(result.responseCode==0){
                    Toast.makeText(this@AuthActivity5, "提交成功", Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post("auth_info_refresh","auth_info_refresh")
                    finish()

                }else{
                    Toast.makeText(this@AuthActivity5, result.responseMsg, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    private fun getImageListToStr(arr: ArrayList<String>):String{
        return arr.filter {
            it !="add"
        }.joinToString(separator = "|")
    }

    /**
     * The callback's first argument must be an IDCard; null does nothing. A checkIdNumberAndName
     * value of "2" shows the error sheet, and idcardFront stays null because dispose cleared it.
     * Otherwise the scanned fields, including name and idNumber, replace the record's values and
     * are saved.
     */
    private fun verifyIdCardFront(file: File) {
        UserHelper.verifyIdCardFront(this, file
        ) {
            val card = it[0] as IDCard? ?: return@verifyIdCardFront
            if ("2" == card.checkIdNumberAndName) {
                (showErrorDialog())
                return@verifyIdCardFront
            }
            Utils.toast("人像面识别成功")
            userMedicalInfo?.apply {
                name=card.name
                idNumber=card.idNumber
                brithday=card.brithday
                address=card.address
                nationality=card.nationality
                direction=card.direction
                sex = card.sex
                idcardFront=card.fileUrl
            }
            edit_name.text= userMedicalInfo?.name ?: ""
            edit_id_number.setText(userMedicalInfo?.idNumber ?: "")
            showAuthImage(card.fileUrl, choosePositive, deletePositive)
            submitData()
        }
    }

    /**
     * On success only idcardBack changes. No identity fields are taken from the back side.
     */
    private fun verifyIdCardBack(file: File) {
        UserHelper.verifyIdCardBack(this, file) { args ->
            val card = args[0] as IDCard? ?: return@verifyIdCardBack
            Utils.toast("国徽面识别成功")
            userMedicalInfo?.idcardBack = card.fileUrl
            showAuthImage(card.fileUrl, chooseEmblem, deleteEmblem)
            submitData()
        }
    }

    private fun showErrorDialog() {
        DialogUtils.errorDialogBottomSheet(this, "温馨提示")
    }

    /**
     * Compresses the picked image on the IO thread and hands the file to the callback on the main
     * thread.
     */
    private fun observable(uri: Uri, callbackZ: CallbackZ) {
        Observable.create { emitter: ObservableEmitter<File> -> emitter.onNext(getCompressFile(uri)) }.subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe { file: File -> callbackZ.call(file) }
    }

    /**
     * chooseType is read when the response arrives, so the URL goes to whatever slot is current
     * then. If fastjson returns null, the method returns silently. A successful upload is also
     * saved to the cached user.
     */
    private fun upLoadFile(newFile: File) {
        val progress = Utils.createProgress(this)
        ApiService.uploadFile(newFile, object : ProgressDialogCallBack<String?>(progress) {
            override fun onSuccess(s: String?) {
                val responseResult = JSON.parseObject(s, ResponseResult::class.java) ?: return
                if (responseResult.responseCode == 0) {
                    val url = responseResult.responseBody
                    when (chooseType) {
                        //国徽面
                        1 -> {
                            userMedicalInfo?.idcardBack = url
                            showAuthImage(url, chooseEmblem, deleteEmblem)
                        }
                        5->setImageListData(imageList1,mAdapter1,arrayListOf(url))
                        6->setImageListData(imageList2,mAdapter2,arrayListOf(url))
                        // Grids 3 and 4 hold at most one picture. If one is already there, the new
                        // URL is dropped, so the old one must be deleted first.
                        7->setImageListData(imageList3,mAdapter3,arrayListOf(url),1)
                        8->setImageListData(imageList4,mAdapter4,arrayListOf(url),1)
                        9->setImageListData(imageList5,mAdapter5,arrayListOf(url))
                        4->{//头像
                            userMedicalInfo?.headIcon = url
                            showAuthImage(url, add_4,deleteIcon)
                        }
                    }
                    submitData()
                } else {
                    // On a non-zero responseCode, chooseType values 1 to 4 each show their own
                    // failure text; other values show nothing.
                    when (chooseType) {
                        1 -> Utils.showToast("上传身份证国徽面图片失败")
                        2 -> Utils.showToast("上传医生/护士职业资格证图片失败")
                        3 -> Utils.showToast("上传工作证件/工牌图片失败")
                        4 -> Utils.showToast("上传职称证失败")
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    /**
     * Removes the "add" tile, appends URLs until maxSize is reached, then puts the tile back if
     * there is still room. Example with maxSize 6: [a, b, c, d, e, add] plus [f, g] gives [a, b,
     * c, d, e, f], because g is skipped and no tile is added.
     */
    private fun setImageListData(
        arr: ArrayList<String>,
        adapter: OtherCertificateAdapter,
        urls: List<String>,
        maxSize: Int = 6
    ) {
        arr.remove("add")
        urls.forEach {
            if (arr.size >= maxSize) {
                // return@forEach only skips this URL; the loop continues, so later URLs are
                // skipped too.
                return@forEach
            } else {
                arr.add(it)
            }
        }
        if (arr.size < maxSize) {
            arr.add("add")
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Tries a compressed save first and, if that fails, an uncompressed one. The result of the
     * second attempt is not checked.
     */
    private fun getCompressFile(uri: Uri?): File {
        val newFile = getNewFile(uri)
        if (!BitmapHelper.bitmap2SdCard(uri, newFile,true)) {
            BitmapHelper.bitmap2SdCard(uri, newFile, false) //如果压缩失败，就直接保存
        }
        Log.d(TAG, "getCompressFile: ")
        return newFile
    }

    private fun getNewFile(uri: Uri?): File {
        // The name is based on the time in seconds, so two picks within the same second write to
        // the same file.
        val mTime = (System.currentTimeMillis() / 1000).toInt()
        val fileName = "m$mTime.jpg" //新保存的文件名
        val fileType = "Image"
        return File(getExternalFilesDir(fileType), fileName) //新保存的文件
    }

    /**
     * An empty URL leaves the view and its delete icon unchanged. Otherwise it loads the image and
     * shows both views.
     */
    private fun showAuthImage(url: String?, iv: ImageView, delImage: ImageView) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        ImageLoader.load(iv, url)
        delImage.visibility=View.VISIBLE
        iv.visibility=View.VISIBLE
    }

    /**
     * 下一步
     */
    private fun nextSetup() {
        // Keeps only the part of the birthday before the first space, for example "1990-01-01
        // 00:00:00" becomes "1990-01-01". It then opens AutographActivity with the record.
        userMedicalInfo?.apply {
            brithday = brithday?.split(" ")?.get(0)
        }
        AutographActivity.start(this, false, userMedicalInfo)
    }

    /**
     * Copies the current record into the cached self user and saves it locally. There is no
     * network call here.
     */
    private fun submitData() {
        val user = User.getSelf()
        if (user != null) {
            user.userMedicalInfo= userMedicalInfo
            user.saveSelf()
        }
    }


    /**
     * onActivityResult uses these request codes to tell the image picker (100) apart from the
     * hospital, department and job selectors (1001 to 1003).
     */
    companion object {
        private const val TAG = "AuthActivity4"
        const val REQUEST_CODE_SELECT_JOB=1003
        const val REQUEST_CODE_SELECT_HOSP=1001
        const val REQUEST_CODE_SELECT_DEP=1002
        const val REQUEST_CODE = 100
        @JvmStatic
        fun start(activity: Context) {
            val intent = Intent()
            intent.setClass(activity, AuthActivity5::class.java)
            activity.startActivity(intent)
        }
    }
}
