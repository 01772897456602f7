/*
 * Collects a medical worker's identity and credential details, lets them pick a hospital,
 * department and job title on other screens, uploads ID and certificate photos, and submits the
 * result. Form state lives in userMedicalInfo. initData loads it from the cached user or creates
 * it, and submitData writes it back to the cached user after uploads, deletes and before
 * submission, so progress persists. A photo pick goes from safeClick or the adapter through
 * onActivityResult to dispose. dispose compresses the image off the main thread, then hands it to
 * ID card recognition or a plain upload; chooseType carries the target slot across these
 * asynchronous steps. Submission runs nextClick's checks, then an account lookup, the server
 * update and finally the signature screen.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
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
import com.dalritix.doctor_hepler.model.UmInitConfig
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
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.ParseException

class AuthActivity : BaseToolbarActivity() {
    /**
     * Set only from the hospital picker result. The hospital text watcher clears it when the typed
     * name differs from the picked one, and nextClick prefers it over the typed text.
     */
    var hospModel: HospModel? = null
    /**
     * Works like hospModel, but for the department, filled from SelectDepAndJobActivity opened
     * with extra data 1.
     */
    var depModel: JobModel? = null
    /**
     * Filled from SelectDepAndJobActivity opened with extra data 2. It has no text watcher, so a
     * pick stays until the next pick, and nextClick also takes role from its pid.
     */
    var jobModel: JobModel? = null
    /**
     * Null until initData runs. Later reads use safe calls or !!, so edits made before initData
     * are dropped.
     */
    private var userMedicalInfo: UserMedicalInfo? = null
    /**
     * The photo slot the current pick targets: 0 ID front, 1 ID back, 2 certificateCard, 3
     * employCard, 4 professionalCard, 5 an auxiliary card, -1 none. upLoadFile reads it again when
     * the response arrives, so it must not change between the pick and the response.
     */
    private var chooseType = -1
    private var mType = 1// 1,手动输入，2证件上传
    private val mAdapter = OtherCertificateAdapter()
    /**
     * Uploaded auxiliary image URLs, followed by the marker string "add" for the add tile, at most
     * 5 entries in total. It is handed to mAdapter with setNewData, and edits to it are followed
     * by notifyDataSetChanged.
     */
    private val auxiliaryCardList: MutableList<String> = ArrayList()

    /**
     * Read only in nextClick, where true makes hospital, department and job title required.
     */
    private val isHwMarket: Boolean
        /**
         * 是否为华为渠道
         */
        get() =
            "huawei" == UmInitConfig.getWLChannel(this)

    override fun getLayoutId(): Int =
        R.layout.activity_auth

    /**
     * Routes every click to safeClick or deleteClick with tracking, then sets up the input mode
     * tabs and the auxiliary grid. ll_image starts hidden so the screen matches manual input mode
     * until the upload tab is chosen.
     */
    override fun initView() {

        hideEmptyView()

        findViewById<View>(R.id.choosePositive).setOnClickListener {
            safeClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.chooseEmblem).setOnClickListener {
            safeClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.chooseQualifications).setOnClickListener {
            safeClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.chooseCertificates).setOnClickListener {
            safeClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.chooseProfessionalCard).setOnClickListener {
            safeClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.llService).setOnClickListener {
            safeClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        findViewById<View>(R.id.deletePositive).setOnClickListener {
            deleteClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.deleteEmblem).setOnClickListener {
            deleteClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.deleteQualifications).setOnClickListener {
            deleteClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.deleteCertificates).setOnClickListener {
            deleteClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<View>(R.id.deleteProfessionalCard).setOnClickListener {
            deleteClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        findViewById<View>(R.id.alert_1).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.alert_2).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.alert_3).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.alert_4).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.ll_hosp).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.ll_dep).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.ll_job).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.next).setOnClickListener { safeClick(it); SensorsDataAutoTrackHelper.trackViewOnClick(it) }
        findViewById<View>(R.id.ll_image).visibility =
            View.GONE
        val tabLab = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are matched by label text ("手动输入" manual input, "上传证件" upload), so renaming a tab
        // in the layout stops the switch. Manual mode shows text fields, and upload mode shows
        // photo slots and the alert_1 example link. Either mode records type 1 or 2 on
        // userMedicalInfo and in mType.
        tabLab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.text?.toString() == "手动输入") {
                    findViewById<LinearLayout>(R.id.ll_text).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_image).visibility = View.GONE
                    findViewById<TextView>(R.id.alert_1).visibility = View.GONE
                    findViewById<TextView>(R.id.info).text = "（请填写个人身份证信息）"
                    if (userMedicalInfo != null) userMedicalInfo!!.type = 1
                    mType = 1
                } else if (tab.text?.toString() == "上传证件") {
                    findViewById<LinearLayout>(R.id.ll_text).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_image).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.alert_1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.info).text = "（拍摄身份证原件上传）"
                    if (userMedicalInfo != null) userMedicalInfo!!.type = 2
                    mType = 2
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Example: picking hospital H sets the text to H, the watcher sees equal text and keeps
        // hospModel. Typing H2 afterwards drops hospModel, so nextClick falls back to the typed
        // text. A model with an empty name is never cleared here.
        findViewById<EditText>(R.id.edit_hosp).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val name = if (hospModel == null) null else hospModel!!.hospName
                if (!TextUtils.isEmpty(name) && name != s.toString()) {
                    hospModel = null
                }
            }
        })
        // Same rule as the hospital watcher, applied to depModel and its name.
        findViewById<EditText>(R.id.edit_dept).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val name = if (depModel == null) null else depModel!!.name
                if (!TextUtils.isEmpty(name) && name != s.toString()) {
                    depModel = null
                }
            }
        })


        //添加更多辅助证件
        initAuxiliaryCardList()
    }


    /**
     * Three-column grid over auxiliaryCardList. A delete tap removes the item through the adapter,
     * and resetAdd restores the add tile when fewer than 5 entries remain. An image tap opens a
     * one-image picker with chooseType 5.
     */
    private fun initAuxiliaryCardList() {
        findViewById<RecyclerView>(R.id.auxiliaryCardsRecyclerView).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.auxiliaryCardsRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.auxiliaryCardsRecyclerView)?.addItemDecoration(
            object : RecyclerView.ItemDecoration() {}
        )
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.delete -> {
                    // Example: five URLs and no tile; deleting one leaves four, so resetAdd
                    // appends "add" again and the add tile returns.
                    adapter.remove(position)
                    resetAdd()
                    mAdapter.notifyDataSetChanged()
                }
                R.id.imageCertificate -> {
                    //选择证件照片
                    chooseType = 5
                    IntentHelper.fromImage(this@AuthActivity, 1, REQUEST_CODE)
                }
            }
        }
        mAdapter.setNewData(auxiliaryCardList)
    }

    /**
     * With no cached user it closes and opens login. A user without saved medical info gets a
     * fresh object and a list holding only the add tile; otherwise setUserInfo shows the saved
     * values. In both cases userMedicalId is set to the user's id.
     */
    override fun initData() {
        initTopBar()


        //获取个人信息
        val self = User.getSelf()
        if (self == null) {
            finish()
            DLoginActivity.start(this@AuthActivity)
            return
        }
        userMedicalInfo = self.userMedicalInfo

        if (userMedicalInfo == null) {
            userMedicalInfo = UserMedicalInfo()
            auxiliaryCardList.add("add")
        } else {
            //回显
            setUserInfo()
        }
        userMedicalInfo?.userMedicalId = self.id

        //是否支持职业资格认证照片
        if (!self.isECNTenant) {
            findViewById<TextView>(R.id.tv_certificate_desc).text = "（需包含发证日期、证书编号、执业科室信息）"
            findViewById<ImageView>(R.id.iv_certificate_professional).visibility = View.VISIBLE
        }

    }

    /**
     * 回显
     */
    private fun setUserInfo() {
        // Fills the form from saved values. Slots 2 to 4 load into add_1, add_2 and add_3, not
        // into the choose views, and empty URLs leave their placeholders.
        findViewById<EditText>(R.id.edit_name).setText(
            userMedicalInfo?.name ?: ""
        )
        findViewById<EditText>(R.id.edit_id_number).setText(
            userMedicalInfo?.idNumber ?: ""
        )


        showAuthImage(
            userMedicalInfo?.idcardFront,
            findViewById(R.id.choosePositive),
            findViewById(R.id.deletePositive)
        );
        showAuthImage(
            userMedicalInfo?.idcardBack,
            findViewById(R.id.chooseEmblem),
            findViewById(R.id.deleteEmblem)
        );
        showAuthImage(
            userMedicalInfo?.certificateCard,
            findViewById(R.id.add_1),
            findViewById(R.id.deleteQualifications)
        );
        showAuthImage(
            userMedicalInfo?.employCard,
            findViewById(R.id.add_2),
            findViewById(R.id.deleteCertificates)
        );

        showAuthImage(
            userMedicalInfo?.professionalCard,
            findViewById(R.id.add_3),
            findViewById(R.id.deleteProfessionalCard)
        );

        findViewById<TextView>(R.id.edit_job_title).text =
            userMedicalInfo?.jobTitle ?: ""
        findViewById<EditText>(R.id.edit_dept).setText(
            userMedicalInfo?.dept ?: ""
        )
        findViewById<EditText>(R.id.edit_hosp).setText(
            userMedicalInfo?.hosp ?: ""
        )

        // Saved auxiliary cards are a single "|"-joined string, and empty pieces are dropped.
        // Example: "u1||u2" gives [u1, u2], and resetAdd then appends "add" because 2 < 5.
        val auxiliaryCards = userMedicalInfo?.auxiliaryCards
        val auxiliaryCardImageUrl = auxiliaryCards?.split("|")?.filter { it.isNotEmpty() }
        auxiliaryCardList.addAll(auxiliaryCardImageUrl ?: listOf())
        resetAdd()


        mAdapter.notifyDataSetChanged()
    }

    private fun resetAdd() {
        // Appends the add tile only when there are fewer than 5 entries and no tile already.
        // Example: 4 URLs become 5 entries ending in "add", while 5 URLs show no tile.
        if (auxiliaryCardList.size < 5) {
            if (!auxiliaryCardList.contains("add"))
                auxiliaryCardList.add("add")
        }
    }

    /**
     * The back button and the right "跳过" (skip) button both open MainActivity and close this
     * screen without calling updateUser.
     */
    private fun initTopBar() {
        mTopBar.addLeftBackImageButton()
            .setOnClickListener {
                MainActivity.start(this@AuthActivity)
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        setTitle("认证信息")
        addRightTextButton(
            "跳过",
            R.color.color999999
        ) {
            MainActivity.start(this@AuthActivity)
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Picker rows return through onActivityResult by request code. Photo slots set chooseType
     * before opening a one-image picker with REQUEST_CODE, and alert_1 to alert_4 show example
     * bottom sheets. Unlisted ids do nothing.
     */
    private fun safeClick(view: View) {
        when (view.id) {
            R.id.llService -> IntentHelper.callService(this)
            R.id.ll_hosp -> startActivityForResult(
                Intent(this, HospAreaActivity::class.java),
                REQUEST_CODE_SELECT_HOSP
            )
            R.id.ll_dep -> startActivityForResult(
                Intent(
                    this,
                    SelectDepAndJobActivity::class.java
                ).putExtra("data", 1), REQUEST_CODE_SELECT_DEP
            )
            R.id.ll_job -> startActivityForResult(
                Intent(
                    this,
                    SelectDepAndJobActivity::class.java
                ).putExtra("data", 2), REQUEST_CODE_SELECT_JOB
            )
            R.id.next -> nextClick()
            R.id.choosePositive -> {
                chooseType = 0
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseEmblem -> {
                chooseType = 1
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseCertificates -> {
                chooseType = 3
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseQualifications -> {
                chooseType = 2
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.chooseProfessionalCard -> {
                chooseType = 4
                IntentHelper.fromImage(this, 1, REQUEST_CODE)
            }
            R.id.alert_1 -> DialogUtils.authShowBottomSheet(
                this,
                "证件上传示例",
                R.layout.layout_dialog_bottom_auth_1
            )
            R.id.alert_2 -> DialogUtils.authShowBottomSheet(
                this,
                "执业资格证上传示例",
                R.layout.layout_dialog_bottom_auth_2
            )
            R.id.alert_3 -> DialogUtils.authShowBottomSheet(
                this,
                "工作证/工牌上传示例",
                R.layout.layout_dialog_bottom_auth_3
            )
            R.id.alert_4 -> DialogUtils.authShowBottomSheet(
                this,
                "职称证上传示例",
                R.layout.layout_dialog_bottom_auth_4
            )
            else -> {
            }
        }
    }

    private fun deleteClick(view: View) {
        // Asks for confirmation first. Only on confirm does it clear the slot's URL, restore its
        // placeholder, hide the delete icon and save through submitData. The ID sides get their
        // own placeholder icons, and the other three share the add shape.
        val model = DialogShowModel()
        model.content = "确定要删除本张图片吗？"
        model.confirm = "确定"
        model.cancel = "取消"
        model.confirmFunction = Callback {
            when (view.id) {
                R.id.deletePositive -> {
                    userMedicalInfo?.idcardFront = null
                    findViewById<QMUIRadiusImageView2>(R.id.choosePositive).setImageResource(R.mipmap.icon_auth_1)

                    findViewById<ImageView>(R.id.deletePositive).visibility =
                        View.GONE
                }
                R.id.deleteEmblem -> {
                    userMedicalInfo?.idcardBack = null
                    findViewById<QMUIRadiusImageView2>(R.id.chooseEmblem).setImageResource(R.mipmap.icon_auth_2)
                    findViewById<ImageView>(R.id.deleteEmblem).visibility =
                        View.GONE
                }
                R.id.deleteQualifications -> {
                    userMedicalInfo?.certificateCard = null
                    findViewById<QMUIRadiusImageView2>(R.id.add_1).setImageResource(R.drawable.shape_bg_auth_add)
                    findViewById<ImageView>(R.id.deleteQualifications).visibility =
                        View.GONE
                }

                R.id.deleteCertificates -> {
                    userMedicalInfo?.employCard = null
                    findViewById<QMUIRadiusImageView2>(R.id.add_2).setImageResource(R.drawable.shape_bg_auth_add)
                    findViewById<ImageView>(R.id.deleteCertificates).visibility =
                        View.GONE
                }

                R.id.deleteProfessionalCard -> {
                    userMedicalInfo?.professionalCard = null
                    findViewById<QMUIRadiusImageView2>(R.id.add_3).setImageResource(R.drawable.shape_bg_auth_add)
                    findViewById<ImageView>(R.id.deleteProfessionalCard).visibility =
                        View.GONE
                }
            }
            submitData()
        }
        DialogUtils.showNoticeNewDialog(this, model)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results, such as a cancelled picker, return without resetting chooseType.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE -> {
                if (data == null) return
                // Only the first selected image is used. An empty selection resets chooseType to
                // -1 and nothing is uploaded.
                val mSelected = Matisse.obtainResult(data)
                if (mSelected != null && !mSelected.isEmpty()) {
                    Log.d(TAG, "onActivityResult: ")
                    dispose(mSelected[0])
                } else {
                    chooseType = -1
                }
            }
            REQUEST_CODE_SELECT_HOSP -> if (data != null) {
                // Setting the text below fires the hospital watcher with the same name, so
                // hospModel survives it.
                hospModel = data.getSerializableExtra("data") as HospModel?
                if (hospModel != null) {
                    findViewById<EditText>(R.id.edit_hosp).setText(hospModel!!.hospName)
                    // Moves the cursor to the end of the inserted hospital name.
                    findViewById<EditText>(R.id.edit_hosp).setSelection(
                        findViewById<EditText>(
                            R.id.edit_hosp
                        ).length()
                    )
                }
            }
            REQUEST_CODE_SELECT_DEP -> if (data != null) {
                depModel = data.getSerializableExtra("data") as JobModel?
                if (depModel != null) {
                    findViewById<EditText>(R.id.edit_dept).setText(depModel!!.name)
                }
            }
            REQUEST_CODE_SELECT_JOB -> if (data != null) {
                jobModel = data.getSerializableExtra("data") as JobModel?
                if (jobModel != null) {
                    findViewById<TextView>(R.id.edit_job_title).text = jobModel!!.name
                }
            }
        }
    }

    /**
     * Each known slot first clears its stored URL, so the model holds no old image while the new
     * one is processed. The image is then compressed through observable. The front side goes to
     * recognition in verifyIdCardFront and the back side to verifyIdCardBack. Slots 2 to 5 go to
     * upLoadFile, which reads chooseType again to store the URL. Any other chooseType does
     * nothing.
     */
    private fun dispose(path: Uri) {
        when (chooseType) {
            0 -> {
                userMedicalInfo?.idcardFront = null
                observable(path, object : CallbackZ {
                    override fun call(vararg os: Any) {
                        verifyIdCardFront(os[0] as File)
                    }
                })
            }
            1 -> {
                userMedicalInfo?.idcardBack = null
                observable(path, object : CallbackZ {
                    override fun call(vararg os: Any) {
                        verifyIdCardBack(os[0] as File)
                    }
                })
            }
            2 -> {
                userMedicalInfo?.certificateCard = null
                observable(path, object : CallbackZ {
                    override fun call(vararg os: Any) {
                        upLoadFile(os[0] as File)
                    }
                })
            }
            3 -> {
                userMedicalInfo?.employCard = null
                observable(path, object : CallbackZ {
                    override fun call(vararg os: Any) {
                        upLoadFile(os[0] as File)
                    }
                })
            }
            4 -> {
                userMedicalInfo?.professionalCard = null
                observable(path, object : CallbackZ {
                    override fun call(vararg os: Any) {
                        upLoadFile(os[0] as File)
                    }
                })
            }
            5->{
                observable(path, object : CallbackZ {
                    override fun call(vararg os: Any) {
                        upLoadFile(os[0] as File)
                    }
                })
            }
        }
    }

    /**
     * Looks up existing accounts for the entered ID number and name. Any match shows a bottom
     * sheet with the masked ID number and the matches, and stops the flow. next runs only when the
     * list is empty or null.
     */
    private fun queryMedicalAccount(next: () -> Unit) {
        ApiService.queryMedicalAccount(
            userMedicalInfo?.idNumber,
            userMedicalInfo?.name,
            object :
                ProgressDialogCallBack<List<PhoneSelectModel>>(null) {
                override fun onSuccess(arr: List<PhoneSelectModel>?) {
                    if ((arr?.size ?: 0) > 0) {
                        //提示
                        DialogUtilsKt.alertBottomAuthCheckAccount(
                            this@AuthActivity,
                            IdCardVerification.desensitizedIdCard(userMedicalInfo?.idNumber) ?: "",
                            arr
                        )
                    } else {
                        //继续
                        next()
                    }
                }
            })
    }

    /**
     * 同意按钮事件
     */
    fun nextClick() {
        //若选择了医院信息，则获取相应的id,若没有且名称未改，则保留原id,否则id为null
        if (hospModel != null) {
            // A picked model wins over typed text. Text differing from the saved name is sent with a null id.
            userMedicalInfo?.hosp = hospModel?.hospName
            userMedicalInfo?.hospId = hospModel?.id
        } else {
            // Example: saved hosp "A" with hospId 7 and text "A" keeps id 7, while text "B" sets
            // hospId to null and hosp to "B".
            val hosp = findViewById<EditText>(R.id.edit_hosp).text.toString().trim()
            if (hosp != userMedicalInfo?.hosp) userMedicalInfo?.hospId = null
            userMedicalInfo?.hosp = hosp
        }
        // The department follows the same rule as the hospital, using depModel and the edit_dept
        // text.
        if (depModel != null) {
            userMedicalInfo?.dept = depModel?.name
            userMedicalInfo?.deptId = depModel?.id
        } else {
            val dept = findViewById<EditText>(R.id.edit_dept).text.toString().trim()
            if (dept != userMedicalInfo?.dept) userMedicalInfo?.deptId = null
            userMedicalInfo?.dept = dept
        }
        // Job title has no typed fallback: without a pick, the saved title, id and role stay
        // unchanged.
        if (jobModel != null) {
            userMedicalInfo?.jobTitle = jobModel?.name
            userMedicalInfo?.jobTitleId = jobModel?.id
            userMedicalInfo?.role = jobModel?.pid
        }
        // Auxiliary URLs are joined without the add tile. Example: [u1, u2, "add"] gives "u1|u2",
        // and a list holding only the tile gives "".
        var auxiliaryCardsJoin = ""
        val list = auxiliaryCardList.filter { it != "add" }
        if (list.isNotEmpty()) {
            auxiliaryCardsJoin = list.joinToString(separator = "|")
        }
        userMedicalInfo?.auxiliaryCards = auxiliaryCardsJoin
        // Name and ID number are read from the fields on every submit. Recognition in
        // verifyIdCardFront writes both fields, so its values reach here through them.
        val name = findViewById<EditText>(R.id.edit_name).text.toString().trim()
        val idNumber = findViewById<EditText>(R.id.edit_id_number).text.toString().trim()
        userMedicalInfo?.name = name
        userMedicalInfo?.idNumber = idNumber
        //validation check
        if (TextUtils.isEmpty(userMedicalInfo?.name)) {
            Utils.showToast("请填写真实姓名")
            return
        }
        if (TextUtils.isEmpty(userMedicalInfo?.idNumber)) {
            Utils.showToast("请填写身份证号")
            return
        }
        try {
            // Only the exact success message from IDCardValidate passes. A ParseException is
            // logged and the remaining checks still run.
            val message = IdCardVerification.IDCardValidate(idNumber)
            if ("该身份证有效！" != message) {
                Utils.showToast("身份证号不正确")
                return
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // Non-ECN tenants must have certificateCard, while ECN tenants need either certificateCard
        // or employCard.
        if (!User.getSelf().isECNTenant) {
            if (TextUtils.isEmpty(userMedicalInfo?.certificateCard)) {
                Utils.showToast("请上传执业资格证照片")
                return
            }
        } else {
            if (TextUtils.isEmpty(userMedicalInfo?.certificateCard)) {
                if (TextUtils.isEmpty(userMedicalInfo?.employCard)) {
                    Utils.showToast("请上传执业资格证照片或工作证照片")
                    return
                }
            }
        }


        //身份证两面需同时上传
        val idcardBack = userMedicalInfo?.idcardBack
        val idcardFront = userMedicalInfo?.idcardFront
        // Both ID sides or neither: when exactly one is present, a toast names the missing side.
        if (TextUtils.isEmpty(idcardBack) && !TextUtils.isEmpty(idcardFront)) {
            Utils.toast("请上传身份证国徽面照片")
            return
        } else if (!TextUtils.isEmpty(idcardBack) && TextUtils.isEmpty(idcardFront)) {
            Utils.toast("请上传身份证人像面照片")
            return
        }

        if (isHwMarket) {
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
        }



        // The form is saved locally before any network call, so it survives when the account check
        // or the update stops the flow. queryMedicalAccount, updateUser and nextSetup then run in
        // that order, each only after the previous one succeeds.
        submitData()

        queryMedicalAccount {
            updateUser {
                nextSetup()
            }
        }
    }

    // 提交认证信息
    private fun updateUser(callbackZ: CallbackZ) {
        // Does nothing when userMedicalInfo is null. userMedicalId is taken from the cached user,
        // and Gson's addProperty stores null fields as JSON null.
        if (userMedicalInfo != null) {
            val `object` = JsonObject()
            `object`.addProperty("idcardFront", userMedicalInfo!!.idcardFront)
            `object`.addProperty("idcardBack", userMedicalInfo!!.idcardBack)
            `object`.addProperty("userMedicalId", User.getSelf().id)
            `object`.addProperty("name", userMedicalInfo!!.name)
            `object`.addProperty("idNumber", userMedicalInfo!!.idNumber)
            `object`.addProperty("sex", userMedicalInfo!!.sex)
            `object`.addProperty("brithday", userMedicalInfo!!.brithday)
            `object`.addProperty("certificateCard", userMedicalInfo!!.certificateCard)
            `object`.addProperty("employCard", userMedicalInfo!!.employCard)
            `object`.addProperty("hosp", userMedicalInfo!!.hosp)
            `object`.addProperty("dept", userMedicalInfo!!.dept)
            `object`.addProperty("jobTitle", userMedicalInfo!!.jobTitle)
            `object`.addProperty("role", userMedicalInfo!!.role)
            `object`.addProperty("deptId", userMedicalInfo!!.deptId)
            `object`.addProperty("hospId", userMedicalInfo!!.hospId)
            `object`.addProperty("jobTitleId", userMedicalInfo!!.jobTitleId)
            `object`.addProperty("professionalCard", userMedicalInfo!!.professionalCard)
            `object`.addProperty("auxiliaryCards", userMedicalInfo!!.auxiliaryCards)
            val content = `object`.toString()
            val dialog = Utils.createProgress(this)
            ApiService.updateUser(content, object : ProgressDialogCallBack<String>(dialog) {
                override fun onSuccess(body: String) {
                    val result = Utils.parseResponseResult(body)
                    // responseCode 0 with body "2" shows the error sheet and stops. Code 0 with
                    // any other body continues to the callback, and other codes toast the server
                    // message.
                    if (result.responseCode == 0) {
                        if ("2" == result.responseBody) {
                            showErrorDialog()
                        } else {
                            callbackZ.call()
                        }
                    } else {
                        Utils.toast(result.responseMsg)
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    Utils.toast(e)
                }
            })
        }
    }


    private fun verifyIdCardFront(file: File) {
        // A null recognition result stops silently. checkIdNumberAndName "2" shows the error sheet
        // and stores nothing, so the front slot stays cleared by dispose. Otherwise the identity
        // fields and file URL are copied, the name and ID fields are refilled, the image is shown
        // and the model is saved.
        UserHelper.verifyIdCardFront(this, file, object : CallbackZ {
            override fun call(vararg os: Any) {
                val data = os[0] as IDCard? ?: return
                if ("2" == data.checkIdNumberAndName) {
                    showErrorDialog()
                    return
                }
                Utils.toast("人像面识别成功")
                userMedicalInfo?.name = data.name
                userMedicalInfo?.idNumber = data.idNumber
                userMedicalInfo?.brithday = data.brithday
                userMedicalInfo?.address = data.address
                userMedicalInfo?.nationality = data.nationality
                userMedicalInfo?.direction = data.direction
                userMedicalInfo?.sex = data.sex
                userMedicalInfo?.idcardFront = data.fileUrl
                findViewById<EditText>(R.id.edit_name)
                    .setText(userMedicalInfo?.name ?: "")
                findViewById<EditText>(R.id.edit_id_number)
                    .setText(userMedicalInfo?.idNumber ?: "")
                val result = data.fileUrl
                showAuthImage(
                    result,
                    findViewById(R.id.choosePositive),
                    findViewById(R.id.deletePositive)
                )
                submitData()
            }
        })
    }

    // 认证图片上传
    private fun verifyIdCardBack(file: File) {
        // Only the back side's file URL is kept; none of the recognized data is checked or copied.
        UserHelper.verifyIdCardBack(this, file, object : CallbackZ {
            override fun call(vararg os: Any) {
                val data = os[0] as IDCard? ?: return
                Utils.toast("国徽面识别成功")
                val result = data.fileUrl
                userMedicalInfo?.idcardBack = result
                showAuthImage(
                    result,
                    findViewById(R.id.chooseEmblem),
                    findViewById(R.id.deleteEmblem)
                )
                submitData()
            }
        })
    }

    private fun showErrorDialog() {
        DialogUtils.errorDialogBottomSheet(this, "温馨提示")
    }

    // 压缩图片并转化为文件
    private fun observable(uri: Uri, callbackZ: CallbackZ) {
        // Compression runs on the io scheduler and the callback on the main thread. The source
        // emits one file and never calls onComplete.
        Observable.create(ObservableOnSubscribe<File> { emitter: ObservableEmitter<File> ->
            val newFile = getCompressFile(uri)
            emitter.onNext(newFile)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { file: File -> callbackZ.call(file) }
    }

    private fun upLoadFile(newFile: File) {
        // The response is parsed with fastjson, and a null parse result stops silently. On code 0
        // the body URL goes into the slot named by chooseType and is saved. Other codes toast a
        // slot-specific message for slots 1 to 4 and nothing for slot 5.
        val dialog = Utils.createProgress(this)
        ApiService.uploadFile(
            newFile,
            object : ProgressDialogCallBack<String>(dialog) {
                override fun onSuccess(s: String) {
                    val results = JSON.parseObject(s, ResponseResult::class.java) ?: return
                    if (results.responseCode == 0) {
                        val result = results.responseBody
                        when (chooseType) {
                            1 -> {
                                userMedicalInfo?.idcardBack = result
                                showAuthImage(
                                    result,
                                    findViewById(R.id.chooseEmblem),
                                    findViewById(R.id.deleteEmblem)
                                )
                            }
                            2 -> {
                                userMedicalInfo?.certificateCard = result
                                showAuthImage(
                                    result,
                                    findViewById(R.id.add_1),
                                    findViewById(R.id.deleteQualifications)
                                )
                            }
                            3 -> {
                                userMedicalInfo?.employCard = result
                                showAuthImage(
                                    result,
                                    findViewById(R.id.add_2),
                                    findViewById(R.id.deleteCertificates)
                                )
                            }
                            4 -> {
                                userMedicalInfo?.professionalCard = result
                                showAuthImage(
                                    result,
                                    findViewById(R.id.add_3),
                                    findViewById(R.id.deleteProfessionalCard)
                                )
                            }
                            5 -> {
                                //辅助证件
                                if (auxiliaryCardList.size < 5) {
                                    auxiliaryCardList.add(auxiliaryCardList.size - 1, result)
                                } else if (auxiliaryCardList.size == 5 && auxiliaryCardList.remove("add")) {
                                    auxiliaryCardList.add(result)
                                }
                                mAdapter.notifyDataSetChanged()
                            }
                        }
                        submitData()
                    } else {
                        when (chooseType) {
                            1 -> Utils.showToast("上传身份证国徽面图片失败")
                            2 -> Utils.showToast("上传医生/护士职业资格证图片失败")
                            3 -> Utils.showToast("上传工作证件/工牌图片失败")
                            4 -> Utils.showToast("上传职称证失败")
                            else -> {}
                        }
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    Utils.toast(e)
                }
            })
    }

    private fun getCompressFile(uri: Uri): File {
        // Writes the picked image into a new file with bitmap2SdCard(true) and retries with false
        // when the first call returns false. The file is returned whatever the second result is.
        val newFile = getNewFile(uri)
        val b = BitmapHelper.bitmap2SdCard(uri, newFile, true)
        if (!b) {
            BitmapHelper.bitmap2SdCard(uri, newFile, false)
        }
        Log.d(TAG, "getCompressFile: ")
        return newFile
    }

    private fun getNewFile(uri: Uri): File {
        // Example: at 1700000000123 ms the name is m1700000000.jpg in the app's external "Image"
        // directory. The name changes only once per second.
        val epoch = (System.currentTimeMillis() / 1000).toInt()
        val newFileName = "m$epoch.jpg"
        return File(getExternalFilesDir("Image"), newFileName)
    }

    private fun showAuthImage(url: String?, iv: ImageView, delImage: ImageView) {
        // A null or empty URL leaves the slot untouched, so its placeholder and hidden delete icon
        // remain.
        if (TextUtils.isEmpty(url)) {
            return
        }
        ImageLoader.load(iv, url)
        delImage.visibility = View.VISIBLE
        iv.visibility = View.VISIBLE
    }

    private fun nextSetup() {
        // Keeps only the part of brithday before the first space, so "1990-01-01 00:00:00" becomes
        // "1990-01-01", and null stays null. The trimmed value is set on the object passed to
        // AutographActivity, but submitData is not called here.
        if (userMedicalInfo != null) {
            val s = userMedicalInfo!!.brithday
            var date: String? = null
            if (s != null) {
                val split = s.split(" ".toRegex()).toTypedArray()
                date = split[0]
            }
            userMedicalInfo!!.brithday = date
        }
        AutographActivity.start(
            this,
            false,
            userMedicalInfo
        )
    }

    private fun submitData() {
        // Puts the same userMedicalInfo object on the cached user and saves it. With no cached
        // user, nothing is stored.
        val self = User.getSelf()
        if (self != null) {
            self.userMedicalInfo = userMedicalInfo
            self.saveSelf()
        }
    }

    companion object {
        /**
         * Every photo pick shares REQUEST_CODE 100, while the hospital, department and job pickers
         * use 1001, 1002 and 1003, matched in onActivityResult.
         */
        const val REQUEST_CODE = 100
        const val REQUEST_CODE_SELECT_HOSP = 1001
        const val REQUEST_CODE_SELECT_DEP = REQUEST_CODE_SELECT_HOSP + 1
        const val REQUEST_CODE_SELECT_JOB = REQUEST_CODE_SELECT_DEP + 1

        private const val TAG = "AuthActivity"
        @JvmStatic
        fun start(activity: Context) {
            // Starts the screen with no extras; initData reads all state from the cached user.
            val intent = Intent()
            intent.setClass(activity, AuthActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
