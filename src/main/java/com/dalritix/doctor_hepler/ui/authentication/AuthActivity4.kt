/*
 * Runs a credential form for a signed-in medical user and builds one UserMedicalInfo draft from
 * typed fields, picker screens, OCR of both ID card sides, a head photo and five certificate image
 * lists. Each image slot is chosen by setting chooseType before the picker opens. The picked image
 * then goes through onActivityResult, dispose, background compression in observable, and then ID
 * card verification or upload. The result is written into the draft and the matching image list.
 * submitData copies the draft into the locally saved self user after each image change. nextClick
 * validates and sends the draft, then opens the signature screen.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.BitmapHelper
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.DialogUtilsKt
import com.dalritix.doctor_hepler.common.IdCardVerification
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.UserHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.login.DLoginActivity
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

/**
 * The screen's state lives in these fields rather than in a saved-state bundle, so it is rebuilt
 * from User.getSelf() in initData.
 */
class AuthActivity4 : BaseToolbarActivity() {

    companion object {
        private const val TAG = "AuthActivity4"
        /**
         * Request code for the single-image picker. Its result is sent to dispose, which reads
         * chooseType to decide where the image goes.
         */
        const val REQUEST_CODE = 100
        /**
         * Request codes for the hospital, department and job pickers. Each picker returns its
         * choice as a Serializable "data" extra.
         */
        const val REQUEST_CODE_SELECT_HOSP=1001
        const val REQUEST_CODE_SELECT_DEP=1002
        const val REQUEST_CODE_SELECT_JOB=1003

        /**
         * Starts the screen with no extras, because initData reads everything it needs from the
         * current self user.
         */
        @JvmStatic
        fun start(activity: Context) {
            val intent = Intent()
            intent.setClass(activity, AuthActivity4::class.java)
            activity.startActivity(intent)
        }
    }
    /**
     * Set from the hospital picker. The edit_hosp watcher clears it once the typed text differs
     * from its hospName. When it is non-null, nextClick sends its name and id instead of the typed
     * text.
     */
    var hospModel:HospModel?=null
    /**
     * Department chosen in the picker, with the same override and clear rules as hospModel, driven
     * by edit_dept.
     */
    var depModel:JobModel?=null
    /**
     * Job chosen in the picker. No text watcher clears it. It decides which sections
     * switchJobLayout shows, and nextClick copies its name, id and pid into the draft.
     */
    var jobModel:JobModel?=null

    /**
     * Draft being filled in. It is loaded from the self user, or created empty, in initData, and
     * submitData writes it back to the self user.
     */
    private var userMedicalInfo: UserMedicalInfo? = null
    /**
     * Destination of the next picked image: 0 is the ID front, 1 the ID back, 4 the head icon, and
     * 5 to 9 are certificate lists 1 to 5. It is read in dispose and again when an upload
     * responds, so it must still name the same slot when the response arrives.
     */
    private var chooseType = -1//0 身份证正面 1 身份证反面
    /**
     * Follows the selected tab, 1 for manual entry and 2 for photo upload. The tab listener also
     * copies it into userMedicalInfo.type.
     */
    private var mType = 1 //1:手动输入 2: 证件上传

    /**
     * Adapters paired one-to-one with imageList1..5, recyclerView1..5 and chooseType values 5..9.
     */
    private val mAdapter1 = OtherCertificateAdapter()
    private val mAdapter2 = OtherCertificateAdapter()
    private val mAdapter3 = OtherCertificateAdapter()
    private val mAdapter4 = OtherCertificateAdapter()
    private val mAdapter5 = OtherCertificateAdapter()

    /**
     * Each list holds uploaded URLs and may end with the "add" sentinel, which stands for the add
     * tile. The lists are given to the adapters in initRecyclerList and later changed in place,
     * followed by notifyDataSetChanged.
     */
    private val imageList1 = arrayListOf("add")
    private val imageList2 = arrayListOf("add")
    private val imageList3 = arrayListOf("add")
    private val imageList4 = arrayListOf("add")
    private val imageList5 = arrayListOf("add")

    /**
     * Empty decoration that overrides nothing, so it adds no spacing between grid items.
     */
    private val mItemDecoration = object : RecyclerView.ItemDecoration() {}

    /**
     * Wires the click handlers, the tab switch, the two name watchers and the five certificate
     * grids. The two ID card delete icons go through deleteClick, which asks for confirmation,
     * while deleteIcon clears the head photo directly.
     */
    override fun initView() {
        hideEmptyView()
        findViewById<QMUIRadiusImageView2>(R.id.choosePositive).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<FrameLayout>(R.id.chooseIcon).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<LinearLayout>(R.id.llService).setOnClickListener {
            onClickViewListener(it)
        }

        findViewById<ImageView>(R.id.deletePositive).setOnClickListener {
            deleteClick(it)
        }
        findViewById<ImageView>(R.id.deleteEmblem).setOnClickListener {
            deleteClick(it)
        }
        findViewById<TextView>(R.id.alert_1).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<TextView>(R.id.alert_2).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<TextView>(R.id.alert_3).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<TextView>(R.id.alert_4).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<TextView>(R.id.alert_5).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<LinearLayout>(R.id.ll_hosp).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<LinearLayout>(R.id.ll_dep).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<LinearLayout>(R.id.ll_job).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<ImageView>(R.id.deleteIcon).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<LinearLayout>(R.id.llQualificationCardDate).setOnClickListener {
            onClickViewListener(it)
        }
        findViewById<LinearLayout>(R.id.llStartWorkDate).setOnClickListener {
            onClickViewListener(it)
        }

        findViewById<QMUIRoundButton>(R.id.next).setOnClickListener {
            onClickViewListener(it)
        }
        // The image section starts hidden to match the default mType of 1, manual entry.
        findViewById<LinearLayout>(R.id.ll_image).visibility=View.GONE
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs are matched by their displayed title text, so a title that differs from
                // these two strings leaves the layout unchanged. The manual-entry tab shows the
                // name and ID fields, and the upload tab shows the ID card photos and their
                // example link.
                when (tab.text?.toString()) {
                    "手动输入" -> {
                        findViewById<LinearLayout>(R.id.ll_text).visibility=View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_image).visibility=View.GONE
                        findViewById<TextView>(R.id.alert_1).visibility=View.GONE
                        findViewById<TextView>(R.id.info).text="（请填写个人身份证信息）"
                        userMedicalInfo?.type=1
                        mType=1
                    }
                    "上传证件" -> {
                        findViewById<LinearLayout>(R.id.ll_text).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.ll_image).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.alert_1).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.info).text="（拍摄身份证原件上传）"
                        userMedicalInfo?.type=2
                        mType=2
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Drops the picked hospital as soon as the text no longer equals its name. For example,
        // picking a hospital and then typing one more character clears hospModel, and nextClick
        // then sends the typed text. A picked model with an empty name is never cleared here.
        findViewById<EditText>(R.id.edit_hosp).addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                val hospName=hospModel?.hospName
                if(!TextUtils.isEmpty(hospName)&&hospName!=s.toString()){
                    hospModel=null
                }
            }

        })
        // Works the same way for the department. It compares against depModel.name and clears
        // depModel once the text diverges.
        findViewById<EditText>(R.id.edit_dept).addTextChangedListener(object :SimpleTextWatcher(){
            override fun afterTextChanged(s: Editable) {
                val name=depModel?.name
                if(!TextUtils.isEmpty(name)&&name!=s.toString()){
                    depModel=null
                }
            }

        })

        // The numbers 5 to 9 passed here become chooseType when a tile in that grid is tapped.
        // upLoadFile later uses them to pick the list and its size cap.
        val mRecyclerView1 = findViewById<RecyclerView>(R.id.recyclerView1)
        //初始化列表
        initRecyclerList(mRecyclerView1, mAdapter1, 5, imageList1)
        val mRecyclerView2 = findViewById<RecyclerView>(R.id.recyclerView2)
        //初始化列表
        initRecyclerList(mRecyclerView2, mAdapter2, 6, imageList2)

        val mRecyclerView3 = findViewById<RecyclerView>(R.id.recyclerView3)
        //初始化列表
        initRecyclerList(mRecyclerView3, mAdapter3, 7, imageList3)
        val mRecyclerView4 = findViewById<RecyclerView>(R.id.recyclerView4)
        //初始化列表
        initRecyclerList(mRecyclerView4, mAdapter4, 8, imageList4)
        val mRecyclerView5 = findViewById<RecyclerView>(R.id.recyclerView5)
        //初始化列表
        initRecyclerList(mRecyclerView5, mAdapter5, 9, imageList5)

    }

    /**
     * Sets up one certificate grid with three columns. Tapping an image tile records the grid's
     * type in chooseType and opens the picker for one image. Tapping delete removes the item, and
     * resetAdd restores the add tile if the list has room.
     */
    private fun initRecyclerList(
        recycler: RecyclerView,
        myAdapter: OtherCertificateAdapter,
        type: Int,
        arr: ArrayList<String>,
    ) {
        recycler.layoutManager =
            GridLayoutManager(this@AuthActivity4, 3)
        recycler.addItemDecoration(mItemDecoration)
        recycler.adapter = myAdapter
        myAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.imageCertificate -> {
                    chooseType = type
                    IntentHelper.fromImage(this@AuthActivity4, 1, REQUEST_CODE)
                }
                R.id.delete -> {
                    // Removing from a full list brings the add tile back. For example, six URLs
                    // with no sentinel become five after a delete, and resetAdd then appends
                    // "add".
                    adapter.remove(position)
                    resetAdd(arr)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // The grid starts with only the "add" entry until setUserInfo or an upload fills it.
        myAdapter.setNewData(arr)
    }

    /**
     * With no signed-in user, the screen closes and opens login instead. Otherwise the saved info
     * fills the form, or a fresh draft is made. The draft's userMedicalId is set to the user id in
     * both cases.
     */
    override fun initData() {
        initTopBar()
        val user=User.getSelf()
        if(user==null){
            finish()
            DLoginActivity.start(this)
            return
        }
        userMedicalInfo =user.userMedicalInfo
        if (userMedicalInfo==null) {
            userMedicalInfo = UserMedicalInfo()
        } else {
            setUserInfo()
        }
        userMedicalInfo?.userMedicalId=user.id
    }

    /**
     * Copies every saved value into the form, including photos, dates and certificate lists.
     * showAuthImage skips empty URLs, so missing photos keep their placeholders.
     */
    private fun setUserInfo() {
        findViewById<EditText>(R.id.edit_name).setText(userMedicalInfo?.name?:"")

        findViewById<EditText>(R.id.edit_id_number).setText(userMedicalInfo?.idNumber?:"")

        // 设置证件照片
        val idCardFrontUrl = userMedicalInfo?.idcardFront
        showAuthImage(
            idCardFrontUrl,
            findViewById<View>(R.id.choosePositive) as ImageView,
            findViewById<View>(R.id.deletePositive) as ImageView
        )
        val idCardBackUrl = userMedicalInfo?.idcardBack
        showAuthImage(
            idCardBackUrl,
            findViewById<View>(R.id.chooseEmblem) as ImageView,
            findViewById<View>(R.id.deleteEmblem) as ImageView
        )
        val headIcon = userMedicalInfo?.headIcon
        showAuthImage(
            headIcon,
            findViewById<View>(R.id.add_4) as ImageView,
            findViewById<View>(R.id.deleteIcon) as ImageView
        )
        findViewById<TextView>(R.id.edit_job_title).text=userMedicalInfo?.jobTitle?:""
        findViewById<EditText>(R.id.edit_dept).setText(userMedicalInfo?.dept?:"")
        findViewById<EditText>(R.id.edit_hosp).setText(userMedicalInfo?.hosp?:"")

        findViewById<EditText>(R.id.edit_qualificationCardCode).setText(userMedicalInfo?.qualificationCardCode?:"")
        findViewById<TextView>(R.id.tvQualificationCardDate).text=userMedicalInfo?.qualificationCardDate?:""
        findViewById<TextView>(R.id.tvStartWorkDate).text=userMedicalInfo?.startWorkDate?:""

        // Saved lists are "|"-joined strings. The employment and professional lists are capped at
        // one image, and the others use the default cap of six.
        setImageListData(imageList1,mAdapter1,setImgListFromUser(userMedicalInfo?.certificateCard))
        setImageListData(imageList2,mAdapter2,setImgListFromUser(userMedicalInfo?.qualificationCard))
        setImageListData(imageList3,mAdapter3,setImgListFromUser(userMedicalInfo?.employCard),1)
        setImageListData(imageList4,mAdapter4,setImgListFromUser(userMedicalInfo?.professionalCard),1)
        setImageListData(imageList5,mAdapter5,setImgListFromUser(userMedicalInfo?.auxiliaryCards))


    }

    /**
     * Splits a saved "|"-joined string and drops empty parts. For example, "a|b||" gives [a, b],
     * and null gives an empty list.
     */
    private fun setImgListFromUser(str: String?):List<String> {
        if(str==null){
            return mutableListOf()
        }
        return str.split("|").filter { it.isNotEmpty() }
    }

    /**
     * Adds the sentinel only while the list has fewer than six entries and does not already
     * contain "add". The limit is six whatever cap the list was filled with.
     */
    private fun resetAdd(arr: ArrayList<String>) {
        if(arr.size<6&&!arr.contains("add")){
            arr.add("add")
        }
    }

    /**
     * Both the back button and the skip button go to the main screen and close this one, without
     * saving the current form.
     */
    private fun initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener {
            MainActivity.start(this)
            finish()
        }
        setTitle("认证信息")
        addRightTextButton("跳过", R.color.color999999) {
            MainActivity.start(this)
            finish()
        }
    }

    /**
     * Routes every wired click by view id. The image-slot branches set chooseType before opening
     * the picker, because dispose depends on it.
     */
    private fun onClickViewListener(view: View) {
        when (view.id) {
            R.id.chooseIcon -> {
                chooseType = 4
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            // Clears the head photo in memory and restores the placeholder. Unlike deleteClick, it
            // asks for no confirmation and does not call submitData, so the saved self user keeps
            // the old URL until the next save.
            R.id.deleteIcon -> {
                userMedicalInfo?.headIcon=null
                findViewById<QMUIRadiusImageView2>(R.id.add_4).setImageResource(R.drawable.shape_bg_auth_add)
                findViewById<ImageView>(R.id.deleteIcon).visibility=View.GONE
            }
            R.id.choosePositive -> {
                chooseType = 0
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseEmblem -> {
                chooseType = 1
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.alert_1 -> {
                DialogUtils.authShowBottomSheet(
                    this,
                    "证件上传示例",
                    R.layout.layout_dialog_bottom_auth_1
                )
            }
            R.id.alert_2 -> {
                DialogUtils.authShowBottomSheet(
                    this,
                    "执业资格证上传示例",
                    R.layout.layout_dialog_bottom_auth_2
                )
            }
            R.id.alert_3 -> {
                DialogUtils.authShowBottomSheet(
                    this,
                    "工作证/工牌上传示例",
                    R.layout.layout_dialog_bottom_auth_3
                )
            }
            R.id.alert_4 -> {
                DialogUtils.authShowBottomSheet(
                    this,
                    "职称证上传示例",
                    R.layout.layout_dialog_bottom_auth_4
                )
            }R.id.alert_5 -> {
                DialogUtils.authShowBottomSheet(
                    this,
                    "资格证上传示例",
                    R.layout.layout_dialog_bottom_auth_4
                )
            }
            // SelectDepAndJobActivity receives data=1 for departments and data=2 for job titles.
            // Its answer comes back through onActivityResult.
            R.id.ll_hosp->{
                startActivityForResult(Intent(this,HospAreaActivity::class.java),REQUEST_CODE_SELECT_HOSP)
            }
            R.id.ll_dep->{
                startActivityForResult(Intent(this,SelectDepAndJobActivity::class.java).putExtra("data",1),REQUEST_CODE_SELECT_DEP)
            }
            R.id.ll_job->{
                startActivityForResult(Intent(this,SelectDepAndJobActivity::class.java).putExtra("data",2),REQUEST_CODE_SELECT_JOB)
            }
            // The date picker opens at the current value. Its callback updates both the draft and
            // the label, so no separate sync is needed.
            R.id.llQualificationCardDate->{
                DialogUtilsKt.alertBottomDataPick(this,userMedicalInfo?.qualificationCardDate){
                    userMedicalInfo?.qualificationCardDate=it
                    findViewById<TextView>(R.id.tvQualificationCardDate).text=it
                }
            }
            R.id.llStartWorkDate->{
                DialogUtilsKt.alertBottomDataPick(this,userMedicalInfo?.startWorkDate){
                    userMedicalInfo?.startWorkDate=it
                    findViewById<TextView>(R.id.tvStartWorkDate).text=it
                }
            }
            R.id.next -> {
              nextClick()
            }
            R.id.llService -> {
               IntentHelper.callService(this)
            }
        }
    }

    /**
     * Asks before deleting an ID card photo. Confirming clears the URL for that side, puts back
     * the placeholder image, hides the delete icon and saves the change with submitData.
     */
    private fun deleteClick(it: View) {
        val model=DialogShowModel()
        model.content="确定要删除本张图片吗？"
        model.confirm="确定"
        model.cancel="取消"
        model.confirmFunction=Callback {
            when(it.id){
                R.id.deletePositive->{
                    userMedicalInfo?.idcardFront=null
                    findViewById<QMUIRadiusImageView2>(R.id.choosePositive).setImageResource(R.mipmap.icon_auth_1)
                    findViewById<ImageView>(R.id.deletePositive).visibility=View.GONE
                }
                R.id.deleteEmblem->{
                    userMedicalInfo?.idcardBack=null
                    findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem).setImageResource(R.mipmap.icon_auth_2)
                    findViewById<ImageView>(R.id.deleteEmblem).visibility=View.GONE
                }
            }
            submitData()
        }
        DialogUtils.showNoticeNewDialog(this, model)
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves chooseType unchanged. Only the first
     * returned Uri is used. The selection screens return their models in the "data" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE -> {
                    data?:return
                    val uris: List<Uri> = Matisse.obtainResult(data)
                    if (uris != null && uris.isNotEmpty()) {
                        Log.d(TAG, "onActivityResult: ")
                        val uri = uris[0]
                        dispose(uri)
                    } else {
                        chooseType = -1
                    }
                }
                REQUEST_CODE_SELECT_HOSP->{
                    data?.let {
                        hospModel=it.getSerializableExtra("data") as HospModel?
                        hospModel?.let {
                            findViewById<EditText>(R.id.edit_hosp).setText(it.hospName)
                            // Moves the cursor to the end of the text that was just filled in.
                            findViewById<EditText>(R.id.edit_hosp).setSelection( findViewById<EditText>(R.id.edit_hosp).length())
                        }
                    }
                }
                REQUEST_CODE_SELECT_DEP->{
                    data?.let {
                        depModel=it.getSerializableExtra("data") as JobModel?
                        depModel?.let {
                            findViewById<EditText>(R.id.edit_dept).setText(it.name)
                        }
                    }
                }
                REQUEST_CODE_SELECT_JOB->{
                    data?.let {
                        jobModel=it.getSerializableExtra("data") as JobModel?
                        Log.d(TAG, "onActivityResult: "+Gson().toJson(jobModel))
                        jobModel?.let {
                            findViewById<TextView>(R.id.edit_job_title).setText(it.name)
                        }
                        // Runs even when no job came back. In that case the pid is null and both
                        // certificate sections are hidden.
                        switchJobLayout()
                    }
                }
            }

        }
    }

    /**
     * Shows sections according to the job's pid. For example, pid "1" or "2" shows both sections,
     * pid "3" shows only the professional card, and any other value, including null, hides both.
     */
    private fun switchJobLayout() {
        // Show or hide the certificate sections depending on the selected job's pid
        if(arrayListOf("1","2","3").contains(jobModel?.pid)){
            findViewById<LinearLayout>(R.id.LlProfessionalCard).visibility=View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.LlProfessionalCard).visibility=View.GONE
        }
        if(arrayListOf("1","2").contains(jobModel?.pid)){
            findViewById<LinearLayout>(R.id.LlQualifications).visibility=View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.LlQualifications).visibility=View.GONE
        }
    }

    /**
     * For the ID sides and the head icon, the old URL is cleared first, so a failed verification
     * or upload leaves the slot empty. Each branch compresses the image off the main thread before
     * verifying or uploading. A chooseType of -1 or any unlisted value does nothing.
     */
    private fun dispose(path: Uri) {
        when (chooseType) {
            0 -> {
                userMedicalInfo?.idcardFront=null
                observable(path) { array -> verifyIdCardFront(array[0] as File) }
            }
            1 -> {
                userMedicalInfo?.idcardBack=null
                observable(path) { array -> verifyIdCardBack(array[0] as File) }
            }
            4 -> {
                userMedicalInfo?.headIcon=null
                observable(path) { array -> upLoadFile(array[0] as File) }
            }
            5,6,7,8,9->{
                observable(path) { array -> upLoadFile(array[0] as File) }
            }
        }
    }

    /**
     * Asks the server for accounts that already match the typed ID number and name. A non-empty
     * answer shows them with a masked ID and does not run next. An empty or null answer runs next.
     * Since next is called only from onSuccess, a failed request does not continue the flow.
     */
    private fun queryMedicalAccount(next:()->Unit) {
        ApiService.queryMedicalAccount(userMedicalInfo?.idNumber,userMedicalInfo?.name,object : ProgressDialogCallBack<List<PhoneSelectModel>>(null) {
            override fun onSuccess(arr: List<PhoneSelectModel>?) {
                if(arr!=null&&arr.size>0){
                    DialogUtilsKt.alertBottomAuthCheckAccount(this@AuthActivity4, IdCardVerification.desensitizedIdCard(userMedicalInfo?.idNumber)?:"",arr)
                }else{
                    next()
                }
            }
        })
    }

    /**
     * Copies the picker results, typed text and image lists into the draft first, then checks the
     * fields in a fixed order. The first failing check shows a toast and returns. Values already
     * copied stay in the in-memory draft even when a check fails. If every check passes, the draft
     * is saved locally, checked for duplicate accounts, sent to the server and then passed to the
     * signature screen.
     */
    fun nextClick() {
        // Picked models win over typed text. Without a pick, the trimmed text is sent, with a null
        // id when it differs from the saved name.
        hospModel?.let {
            userMedicalInfo?.hosp=it.hospName
            userMedicalInfo?.hospId=it.id
        }?:run {
            val hosp= findViewById<EditText>(R.id.edit_hosp).text.toString().trim()
            if(hosp!=userMedicalInfo?.hosp) userMedicalInfo?.hospId= null
            userMedicalInfo?.hosp= hosp
        }
        depModel?.let {
            userMedicalInfo?.dept=it.name
            userMedicalInfo?.deptId=it.id
        }?:run {
            val dept= findViewById<EditText>(R.id.edit_dept).text.toString().trim()
            if(dept!=userMedicalInfo?.dept) userMedicalInfo?.deptId=null
            userMedicalInfo?.dept= dept
        }
        // The job title has no typed fallback, so it comes only from the picker. Its pid is also
        // stored as the role.
        jobModel?.let {
            userMedicalInfo?.jobTitle=it.name
            userMedicalInfo?.jobTitleId=it.id
            userMedicalInfo?.role=it.pid
        }
        // Each list is saved as a "|"-joined string without the sentinel, so an untouched list
        // becomes an empty string.
        userMedicalInfo?.certificateCard=getImageListToStr(imageList1)
        userMedicalInfo?.qualificationCard=getImageListToStr(imageList2)
        userMedicalInfo?.employCard=getImageListToStr(imageList3)
        userMedicalInfo?.professionalCard=getImageListToStr(imageList4)
        userMedicalInfo?.auxiliaryCards=getImageListToStr(imageList5)
        if(TextUtils.isEmpty(userMedicalInfo?.hosp)){
            Utils.toast("请输入或者选择医院")
            return
        }
        if(TextUtils.isEmpty(userMedicalInfo?.dept)){
            Utils.toast("请输入或者选择科室")
            return
        }
        if(TextUtils.isEmpty(userMedicalInfo?.jobTitle)){
            Utils.toast("请输入或者选择职称")
            return
        }
        if(TextUtils.isEmpty(userMedicalInfo?.headIcon)){
            Utils.toast("请上传个人头像照片")
            return
        }
        // The name and ID number are read from the fields here, so edits made after OCR filled
        // them take priority.
        val userName =findViewById<EditText>(R.id.edit_name).text.toString().trim()
        val idNumber = findViewById<EditText>(R.id.edit_id_number).text.toString().trim()
        userMedicalInfo?.name=userName
        userMedicalInfo?.idNumber=idNumber

        if (TextUtils.isEmpty(userMedicalInfo?.name)) {
            Utils.showToast("请填写真实姓名")
            return
        }
        if (TextUtils.isEmpty(userMedicalInfo?.idNumber)) {
            Utils.showToast("请填写身份证号")
            return
        } else {
            // The check passes only when IDCardValidate returns exactly the success message. Any
            // other message blocks submission. A ParseException is only printed, and the flow
            // continues.
            try {
                if ("该身份证有效！" != IdCardVerification.IDCardValidate(
                        idNumber)) {
                    Utils.showToast("身份证号不正确")
                    return
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // The certificate card is required only for jobTitleId "1" or "2". The qualification card
        // below is always required.
        if(arrayListOf("1","2").contains(userMedicalInfo?.jobTitleId)){
            if (TextUtils.isEmpty(userMedicalInfo?.certificateCard)) {
                Utils.showToast("请上传执业证照片")
                return
            }
        }
        if (TextUtils.isEmpty(userMedicalInfo?.qualificationCard)) {
            Utils.showToast("请上传资格证照片")
            return
        }
        userMedicalInfo?.qualificationCardCode= findViewById<EditText>(R.id.edit_qualificationCardCode).text.toString().trim()
        // The qualification date and start-work date are required only for jobTitleId "1", "2" or
        // "3".
        if(arrayListOf("1","2","3").contains(userMedicalInfo?.jobTitleId)){
            if (TextUtils.isEmpty(userMedicalInfo?.qualificationCardDate)) {
                Utils.showToast("请选择资格获得日期")
                return
            }
            if (TextUtils.isEmpty(userMedicalInfo?.startWorkDate)) {
                Utils.showToast("请选择参加工作日期")
                return
            }
        }

        // The ID card photos are optional, but only as a pair. Both empty or both set passes,
        // while only one set stops with a toast naming the missing side.
        val idCardBack: String? = userMedicalInfo?.idcardBack
        val idCardFront: String? = userMedicalInfo?.idcardFront
        if (TextUtils.isEmpty(idCardBack) && !TextUtils.isEmpty(idCardFront)) {
            Utils.toast("请上传身份证国徽面照片")
            return
        }
        if (!TextUtils.isEmpty(idCardBack) && TextUtils.isEmpty(idCardFront)) {
            Utils.toast("请上传身份证人像面照片")
            return
        }
        // The draft is saved locally before any network call, so it survives even if the later
        // steps stop.
        submitData()
        queryMedicalAccount {
            updateUser { nextSetup() }
        }
    }

    /**
     * Joins the URLs and leaves out the sentinel. For example, ["u1", "u2", "add"] gives "u1|u2",
     * and ["add"] gives "".
     */
    private fun getImageListToStr(arr: ArrayList<String>): String {
        val urls= arr.filter {
            it!="add"
        }
        if(urls.isEmpty()){
            return ""
        }
       return urls.joinToString("|")
    }

    /**
     * Sets the current user's id on the draft, sends the whole draft as Gson JSON and shows a
     * progress dialog. When responseCode is 0 and the body is "2", the error sheet is shown and
     * the callback is skipped. Any other non-zero code shows the server's message.
     */
    private fun updateUser(callbackZ: CallbackZ) {
        userMedicalInfo?.let { user ->
            user.id=User.getSelf().id
            val userJson = Gson().toJson(userMedicalInfo)
            val progressDialog = Utils.createProgress(this@AuthActivity4)
            ApiService.updateUser(userJson, object : ProgressDialogCallBack<String>(progressDialog) {
                override fun onSuccess(o: String?) {
                    val responseResult: ResponseResult = Utils.parseResponseResult(o)
                    if (responseResult.responseCode == 0) {
                        if("2" == responseResult.responseBody){
                            showErrorDialog()
                            return
                        }
                       callbackZ.call()
                    } else {
                        Utils.toast(responseResult.responseMsg)
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    Utils.toast(e)
                }
            })
        }
    }

    /**
     * Runs OCR on the front image through UserHelper. A null card leaves the front slot empty,
     * because dispose already cleared it. When checkIdNumberAndName is "2", the error sheet is
     * shown and nothing is copied. Otherwise the identity fields and the file URL go into the
     * draft, the form and photo are refreshed, and the draft is saved.
     */
    private fun verifyIdCardFront(file: File) {
        UserHelper.verifyIdCardFront(this@AuthActivity4, file
        ) {array->
            val card = array[0] as IDCard?
            if (card == null) return@verifyIdCardFront
            if ("2" == card.checkIdNumberAndName) {
                this.showErrorDialog()
                return@verifyIdCardFront
            }
            Utils.toast("人像面识别成功")
            userMedicalInfo?.let { user ->
                card.let { idCard ->
                    user.name = idCard.name
                    user.idNumber = idCard.idNumber
                    user.brithday = idCard.brithday
                    user.address = idCard.address
                    user.nationality = idCard.nationality
                    user.direction = idCard.direction
                    user.sex = idCard.sex
                    user.idcardFront = idCard.fileUrl
                }
            }
            findViewById<EditText>(R.id.edit_name).setText(userMedicalInfo?.name?:"")
            findViewById<EditText>(R.id.edit_id_number).setText(userMedicalInfo?.idNumber?:"")
            val idCardFrontUrl: String? = card.fileUrl
            showAuthImage(
                idCardFrontUrl,
                findViewById<View>(R.id.choosePositive) as ImageView,
                findViewById<View>(R.id.deletePositive) as ImageView
            )
            submitData()
        }
    }

    /**
     * Back-side OCR stores only the returned file URL as idcardBack. No identity fields are taken
     * from this side.
     */
    private fun verifyIdCardBack(file: File) {
        UserHelper.verifyIdCardBack(this@AuthActivity4, file,
            object :CallbackZ{
                override fun call(vararg array: Any?) {
                    val card = array[0] as IDCard?
                    if (card == null) return
                    Utils.toast("国徽面识别成功")
                    val idCardBackUrl: String? = card.fileUrl
                    userMedicalInfo?.idcardBack=idCardBackUrl
                    showAuthImage(
                        idCardBackUrl,
                        findViewById<View>(R.id.chooseEmblem) as ImageView,
                        findViewById<View>(R.id.deleteEmblem) as ImageView
                    )
                    submitData()
                }
            })
    }


    /**
     * Shared error sheet, used both when OCR rejects the name and ID pairing and when updateUser
     * gets body "2".
     */
    private fun showErrorDialog() {
        DialogUtils.errorDialogBottomSheet(this@AuthActivity4, "温馨提示")
    }

    /**
     * Compresses the image on an IO thread and delivers the File to the callback on the main
     * thread as the first vararg element. That is why the callers read array[0] as File.
     */
    private fun observable(uri: Uri, callback: CallbackZ) {
        Observable.create { emitter: ObservableEmitter<File?> ->
            val newFile = getCompressFile(uri)
            emitter.onNext(newFile)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { file ->
                callback.call(file)
            }
    }

    /**
     * Uploads the compressed file and parses the reply with fastjson. A null parse result does
     * nothing. On responseCode 0 the body is the URL, and the current chooseType decides where it
     * is stored and shown. Every successful upload is then saved locally.
     */
    private fun upLoadFile(newFile: File) {
        val progressDialog = Utils.createProgress(this@AuthActivity4)
        ApiService.uploadFile(newFile, object : ProgressDialogCallBack<String?>(progressDialog) {
            override fun onSuccess(s: String?) {
                val result: ResponseResult? = JSON.parseObject(s, ResponseResult::class.java)
                if (result == null) return
                if (result.responseCode == 0) {
                    val fileUrl = result.responseBody
                    when (chooseType) {
                        1 -> {//身份证反面
                            userMedicalInfo?.idcardBack=fileUrl
                            showAuthImage(
                                fileUrl,
                                findViewById<View>(R.id.chooseEmblem) as ImageView,
                                findViewById<View>(R.id.deleteEmblem) as ImageView
                            )
                        }
                        4 -> {//头像
                            userMedicalInfo?.headIcon=fileUrl
                            showAuthImage(
                                fileUrl,
                                findViewById<View>(R.id.add_4) as ImageView,
                                findViewById<View>(R.id.deleteIcon) as ImageView
                            )
                        }
                        // Lists 5, 6 and 9 accept up to six images. Lists 7 and 8, which are
                        // passed a cap of 1, hold a single image.
                        5->{
                            setImageListData(imageList1,mAdapter1,mutableListOf(fileUrl))
                        }
                        6->{
                            setImageListData(imageList2,mAdapter2,mutableListOf(fileUrl))
                        }
                        7->{
                            setImageListData(imageList3,mAdapter3,mutableListOf(fileUrl),1)
                        }
                        8->{
                            setImageListData(imageList4,mAdapter4,mutableListOf(fileUrl),1)
                        }
                        9->{
                            setImageListData(imageList5,mAdapter5,mutableListOf(fileUrl))
                        }
                    }
                    submitData()
                } else {
                    // Failure messages exist only for chooseType values 1 to 4. Failed uploads for
                    // the certificate lists, values 5 to 9, show no message here.
                    when (chooseType) {
                        1 -> {
                            Utils.showToast("上传身份证国徽面图片失败")
                        }
                        2 -> {
                            Utils.showToast("上传医生/护士职业资格证图片失败")
                        }
                        3 -> {
                            Utils.showToast("上传工作证件/工牌图片失败")
                        }
                        4 -> {
                            Utils.showToast("上传职称证失败")
                        }
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                Utils.toast(e)
            }
        })
    }

    /**
     * Removes the first sentinel, adds URLs while the list is below maxSize, and then adds the
     * sentinel back if there is still room. For example, with cap 6, ["u1", "u2", "add"] plus
     * ["u3"] becomes ["u1", "u2", "u3", "add"]. With cap 1, ["add"] plus ["u"] becomes ["u"], with
     * no add tile.
     */
    private fun setImageListData(
        arr: ArrayList<String>,
        adapter: OtherCertificateAdapter,
        urls: List<String>,
        maxSize: Int = 6
    ) {
        arr.remove("add")
        urls.forEach {
            if(arr.size<maxSize){
                arr.add(it)
            }
        }

        if(arr.size<maxSize){
            arr.add("add")
        }
        adapter.notifyDataSetChanged()

    }

    /**
     * Writes the image into a new file with the flag set to true, and repeats with false only when
     * the first call returns false. The file is returned either way.
     */
    private fun getCompressFile(uri: Uri): File {
        val newFile = getNewFile(uri)
        if (!BitmapHelper.bitmap2SdCard(uri, newFile, true)) {
            BitmapHelper.bitmap2SdCard(uri, newFile, false)
        }
        Log.d(TAG, "getCompressFile: ")
        return newFile
    }

    /**
     * Names the file "m" plus the current epoch seconds plus ".jpg", inside the app's external
     * "Image" directory.
     */
    private fun getNewFile(uri: Uri): File {
        val s = (System.currentTimeMillis() / 1000).toInt()
        return File(getExternalFilesDir("Image"), "m$s.jpg")
    }

    /**
     * A null or empty URL leaves the view and its delete icon unchanged. Otherwise the image is
     * loaded and both views are made visible.
     */
    private fun showAuthImage(url: String?, iv: ImageView, delImage: ImageView) {
        if (TextUtils.isEmpty(url)) return
        ImageLoader.load(iv, url)
        delImage.visibility = View.VISIBLE
        iv.visibility = View.VISIBLE
    }

    /**
     * Keeps only the part of the birthday before the first space, so "X Y" becomes "X". It then
     * opens the signature screen with false and the finished draft.
     */
    private fun nextSetup() {
        userMedicalInfo?.let {
            userMedicalInfo?.brithday= it.brithday?.split(" ")?.get(0)
        }
        AutographActivity.start(this@AuthActivity4,false, userMedicalInfo)
    }

    /**
     * Points the cached self user at this draft and persists it. When no user is signed in, it
     * does nothing.
     */
    private fun submitData() {
        User.getSelf()?.run {
            userMedicalInfo=this@AuthActivity4.userMedicalInfo
            saveSelf()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth4
    }


}
