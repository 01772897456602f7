/*
 * Lets the user photograph both sides of an ID card, recognise each side, and submit the result as
 * the user's identity details. A pick button records the side in chooseType and opens the image
 * picker. onActivityResult passes the first returned Uri to dispose, which routes it by chooseType
 * to observable for compression. The compressed file then goes to the matching verify method. The
 * verify callbacks and deleteClick all edit the shared userMedicalInfo and persist it through
 * submitData. nextClick validates the record before updateUser sends it and closes the screen on
 * success.
 */
package com.dalritix.doctor_hepler.ui.authentication

import com.dalritix.doctor_hepler.common.Callback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.BitmapHelper
import com.dalritix.doctor_hepler.common.CallbackZ
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.IdCardVerification
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.UserHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.DialogShowModel
import com.dalritix.doctor_hepler.model.IDCard
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.model.UserMedicalInfo
import com.dalritix.doctor_hepler.ui.MainActivity
import com.zhihu.matisse.Matisse
import com.zhouyou.http.callback.ProgressDialogCallBack
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_auth2.*
import java.io.File
import java.text.ParseException

/**
 * 上传证件
 */
class AuthActivity2 : BaseToolbarActivity() {

    /**
     * Record edited by every callback on this screen; it is filled in initUserMedical and written
     * back to the stored self user by submitData.
     */
    private var userMedicalInfo: UserMedicalInfo? = null
    /**
     * Uri last picked for the portrait side, set in dispose.
     */
    private var mIdcardFrontPath: Uri? = null
    private var mIdcardBackPath: Uri? = null
    /**
     * Side the pending pick belongs to: 0 portrait, 1 emblem, -1 none. It is set before the picker
     * opens because onActivityResult carries no side information.
     */
    private var chooseType: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_auth2
    }

    override fun initView() {
        hideEmptyView()
        initUserMedical()
        choosePositive.setOnClickListener {
            chooseType = 0
            // Asks the picker for one image under REQUEST_CODE so that onActivityResult can
            // recognise the result.
            IntentHelper.fromImage(this, 1, REQUEST_CODE)
        }
        chooseEmblem.setOnClickListener {
            chooseType = 1
            IntentHelper.fromImage(this, 1, REQUEST_CODE)
        }
        // Both delete buttons share one handler, which branches on the clicked view's id.
        deletePositive.setOnClickListener(::deleteClick)
        deleteEmblem.setOnClickListener(::deleteClick)
        alert_1.setOnClickListener(::alertDialog)
        next.setOnClickListener {
            // Does nothing while the record is null.
            userMedicalInfo?.let {
                nextClick(it)
            }
        }
    }

    override fun initData() {
        initTopBar()
    }

    /**
     * Reuses the stored record so that earlier uploads reappear, or else starts an empty one; in
     * both cases it stamps the self id, which nextClick checks first.
     */
    private fun initUserMedical() {
        val selfUser = User.getSelf()
        userMedicalInfo = selfUser.userMedicalInfo

        if (userMedicalInfo == null) {
            userMedicalInfo = UserMedicalInfo()
        }

        userMedicalInfo?.apply {
            userMedicalId = selfUser.id
        }
    }

    private fun initTopBar() {
        // The back button opens MainActivity explicitly before finishing.
        mTopBar.addLeftBackImageButton().setOnClickListener {
            MainActivity.start(this)
            finish()
        }
        setTitle("身份验证")
    }

    /**
     * Asks for confirmation first; only on confirm is the side's URL cleared, its placeholder
     * restored and its delete button hidden.
     */
    private fun deleteClick(v: View) {
        val dialogModel = DialogShowModel().apply {
            content = "确定要删除本张图片吗？"
            confirm = "确定"
            cancel = "取消"
            confirmFunction = Callback {
                when (v.id) {
                    com.yikangzs.ykyunyi.R.id.deletePositive -> {
                        userMedicalInfo?.idcardFront = null
                        choosePositive.setImageResource(R.mipmap.icon_auth_1)
                        deletePositive.visibility = View.GONE
                    }
                    com.yikangzs.ykyunyi.R.id.deleteEmblem -> {
                        userMedicalInfo?.idcardBack = null
                        chooseEmblem.setImageResource(R.mipmap.icon_auth_2)
                        deleteEmblem.visibility = View.GONE
                    }
                }
                // Persists the cleared field so the removed image does not come back from the
                // stored user.
                submitData()
            }
        }

        DialogUtils.showNoticeNewDialog(this, dialogModel)
    }

    /**
     * Only alert_1 is handled; it shows a bottom sheet with an example upload layout.
     */
    fun alertDialog(v: View) {
        when (v.id) {
            com.yikangzs.ykyunyi.R.id.alert_1 -> {
                DialogUtils.authShowBottomSheet(
                    this, "证件上传示例", R.layout.layout_dialog_bottom_auth_1
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled picks, other request codes and a missing Intent.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE == requestCode && data != null) {
            val result = Matisse.obtainResult(data)
            // An empty result resets chooseType, so a later result is not routed to a stale side.
            if (result == null || result.isEmpty()) {
                chooseType = -1
                return
            }

            // Only the first Uri is used, matching the single-image pick.
            dispose(result[0])
        }
    }

    /**
     * The side's stored URL is cleared before recognition starts, so it is set again only when
     * recognition of the new photo succeeds.
     */
    private fun dispose(path: Uri) {
        when (chooseType) {
            0 -> {
                mIdcardFrontPath = path
                userMedicalInfo?.idcardFront = null
                observable(path, CallbackZ { verifyIdCardFront(it[0] as File) })
            }
            1 -> {
                mIdcardBackPath = path
                userMedicalInfo?.idcardBack = null
                observable(path, CallbackZ { verifyIdCardBack(it[0] as File) })
            }
            else -> return
        }
    }

    /**
     * 下一步
     */
    private fun nextClick(userMedicalInfo: UserMedicalInfo) {
        // Checks run in order, and the first failure shows its toast and returns, so the user sees
        // one problem at a time.
        if (TextUtils.isEmpty(userMedicalInfo.userMedicalId)) {
            Toast.makeText(this, "登录过期，请重新登录", Toast.LENGTH_SHORT).show()
            return
        }

        if (userMedicalInfo.idcardFront == null) {
            Toast.makeText(this, "请上传身份证人像面照片", Toast.LENGTH_SHORT).show()
            return
        }

        if (userMedicalInfo.idcardBack == null) {
            Toast.makeText(this, "请上传身份证国徽面照片", Toast.LENGTH_SHORT).show()
            return
        }

        if (TextUtils.isEmpty(userMedicalInfo.name)) {
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show()
            return
        }

        val idNumber = userMedicalInfo.idNumber
        if (TextUtils.isEmpty(idNumber)) {
            Toast.makeText(this, "请填写身份证号", Toast.LENGTH_SHORT).show()
            return
        }

        // The validator returns a message string, and anything other than the exact valid message
        // is rejected; a ParseException is only logged, and submission continues.
        try {
            val string = IdCardVerification.IDCardValidate(idNumber)
            if ("该身份证有效！" != string) {
                Toast.makeText(this, "身份证号不正确", Toast.LENGTH_SHORT).show()
                return
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Saves locally before the remote call, so the stored user keeps the data even if the
        // request fails.
        submitData()
        updateUser()
    }

    /**
     * Sends the self id, both image URLs, the ID number and the name under a progress dialog. A
     * responseCode of 0 returns RESULT_OK to the caller and finishes; any other code toasts the
     * server message.
     */
    private fun updateUser() {
        userMedicalInfo?.let {
            val userId = User.getSelf().id
            val idcardFront = it.idcardFront
            val idcardBack = it.idcardBack
            val idNumber = it.idNumber
            val name = it.name
            val dialog = Utils.createProgress(this)
            ApiService.updateUserIdCard(userId, idcardFront, idcardBack, idNumber, name,
                object : ProgressDialogCallBack<String>(dialog) {
                    override fun onSuccess(s: String) {
                        val responseResult = Utils.parseResponseResult(s)
                        if (responseResult.responseCode == 0) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            Toast.makeText(
                                this@AuthActivity2,
                                responseResult.responseMsg,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            )
        }
    }

    private fun submitData() {
        val self = User.getSelf()

        self?.let {
            it.userMedicalInfo = userMedicalInfo
            it.saveSelf()
        }
    }

    /**
     * Keeps only the text before the first space of the birthday, e.g. "1990-01-01 00:00:00"
     * becomes "1990-01-01", then opens AutographActivity with the record.
     */
    private fun nextSetup() {
        if (userMedicalInfo!!.brithday != null) {
            val brithday = userMedicalInfo!!.brithday!!
            val list = brithday.split(" ".toRegex()).toTypedArray()
            userMedicalInfo!!.brithday = list[0]
        }
        AutographActivity.start(this, false, userMedicalInfo)
    }

    /**
     * Compression runs on an IO thread and the callback runs on the main thread; the source emits
     * the compressed file once through onNext.
     */
    private fun observable(uri: Uri, callbackZ: CallbackZ) {
        Observable.create<File> {
            val compressFile = getCompressFile(uri)
            it?.onNext(compressFile)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { file ->
                callbackZ.call(file)
            }
    }

    /**
     * Tries bitmap2SdCard with true and repeats with false only if the first call returns false;
     * the file is returned whatever the second call reports.
     */
    private fun getCompressFile(uri: Uri): File {
        val newFile = getNewFile(uri)
        if (!BitmapHelper.bitmap2SdCard(uri, newFile, true)) {
            BitmapHelper.bitmap2SdCard(uri, newFile, false)
        }
        Log.d(TAG, "getCompressFile: ")
        return newFile
    }

    private fun getNewFile(uri: Uri): File {
        // The name comes from whole seconds, e.g. 1700000000123 ms gives m1700000000.jpg, so two
        // picks in the same second write the same file.
        val time = (System.currentTimeMillis() / 1000).toInt()
        return File(getExternalFilesDir("Image"), "m$time.jpg")
    }

    /**
     * A null recognition result is ignored. Otherwise the recognised personal fields and the
     * returned file URL are copied into the record, the image is shown and the record is saved.
     */
    private fun verifyIdCardFront(file: File) {
        UserHelper.verifyIdCardFront(
            this,
            file
        ) {
            val idcard = it[0] as IDCard?
            idcard ?: return@verifyIdCardFront
            Toast.makeText(this, "人像面识别成功", Toast.LENGTH_SHORT).show()
            userMedicalInfo?.run {
                name = idcard.name
                idNumber = idcard.idNumber
                brithday = idcard.brithday
                address = idcard.address
                nationality = idcard.nationality
                direction = idcard.direction
                sex = idcard.sex
                idcardFront = idcard.fileUrl
                showIdCardFrontImage(idcard.fileUrl)

                submitData()
            }
        }
    }

    /**
     * For the emblem side only the returned file URL is stored before showing and saving.
     */
    private fun verifyIdCardBack(file: File) {
        UserHelper.verifyIdCardBack(
            this,
            file
        ) {
            val idcard = it[0] as IDCard?
            idcard ?: return@verifyIdCardBack
            Toast.makeText(this, "国徽面识别成功", Toast.LENGTH_SHORT).show()
            userMedicalInfo!!.idcardBack = idcard.fileUrl
            showIdCardBackImage(idcard.fileUrl)

            submitData()
        }
    }

    /**
     * An empty URL leaves the placeholder image in place.
     */
    private fun showIdCardFrontImage(url: String) {
        if (TextUtils.isEmpty(url)) return
        ImageLoader.load(choosePositive, url)
        choosePositive.visibility = View.VISIBLE
        deletePositive.visibility = View.VISIBLE
    }

    private fun showIdCardBackImage(url: String) {
        if (TextUtils.isEmpty(url)) return
        ImageLoader.load(chooseEmblem, url)
        deleteEmblem.visibility = View.VISIBLE
        chooseEmblem.visibility = View.VISIBLE
    }

    companion object {
        /**
         * REQUEST_CODE tags picker results; REQUEST_CODE_1001 is the code callers receive this
         * screen's result under.
         */
        private const val REQUEST_CODE = 1000
        const val REQUEST_CODE_1001 = 1001

        private const val TAG = "AuthActivity"

        /**
         * Started for a result so that the caller receives the RESULT_OK set in updateUser.
         */
        @JvmStatic
        fun start(activity: Activity) {
            Intent().run {
                setClass(activity, AuthActivity2::class.java)
                activity.startActivityForResult(this, REQUEST_CODE_1001)
            }
        }
    }
}
