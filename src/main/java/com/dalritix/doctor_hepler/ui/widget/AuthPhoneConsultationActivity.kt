/*
 * An activity collects a name, phone number, ID card number and avatar, then submits them for
 * authentication. When launched through start, initData reads an AuthStatusModel that Gson
 * serialized into the "data" extra, and uses it to prefill the fields and the avatar. Tapping the
 * icon area calls IntentHelper.fromImage with request code 100, and onActivityResult reads that
 * result through Matisse. The first picked Uri is compressed into a file on an IO thread and then
 * uploaded. A response code of 0 stores the returned URL in headIcon and shows it. headIcon is the
 * state shared by the delete button, validation and submit, so submitting needs an avatar that was
 * uploaded or prefilled.
 */
package com.dalritix.doctor_hepler.ui.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.BitmapHelper
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.common.showToastError
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.AuthStatusModel
import com.dalritix.doctor_hepler.model.ResponseResult
import com.dalritix.doctor_hepler.model.User
import com.zhihu.matisse.Matisse
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * 填写认证信息（姓名、手机号码、身份证号码、头像）
 */
class AuthPhoneConsultationActivity : TransparentActivity() {

    /**
     * 头像
     */
    private var headIcon: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_auth_phone_consultation
    }

    override fun initView() {
        super.initView()

        // 选择照片
        findViewById<FrameLayout>(R.id.iconLayout).setOnClickListener { v ->
            IntentHelper.fromImage(this, 1, 100)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.close).setOnClickListener { v ->
            finish()
            // Finishing with no enter animation and R.anim.bottom_out as the exit animation. The
            // successful submit path repeats this pair.
            overridePendingTransition(0, R.anim.bottom_out)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // “确定”按钮点击事件
        findViewById<QMUIRoundButton>(R.id.okButton).setOnClickListener { v ->
            submitUserAuthInfo()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 删除头像
        findViewById<ImageView>(R.id.iconDelete).setOnClickListener { v ->
            findViewById<QMUIRadiusImageView2>(R.id.iconAdd).setImageResource(R.drawable.shape_bg_auth_add)
            findViewById<ImageView>(R.id.iconDelete).visibility = View.GONE
            // Clearing headIcon makes validateFields reject the next submit with the avatar prompt
            // until a new image is uploaded.
            headIcon = null
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 删除姓名
        findViewById<ImageView>(R.id.clearName).setOnClickListener { v ->
            findViewById<EditText>(R.id.editName).setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 删除手机号码
        findViewById<ImageView>(R.id.clearPhone).setOnClickListener { v ->
            findViewById<EditText>(R.id.editPhone).setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 删除身份证号码
        findViewById<ImageView>(R.id.clearIdNumber).setOnClickListener { v ->
            findViewById<EditText>(R.id.editIdNumber).setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Each field gets its own watcher bound to its own clear button. When a field becomes
        // empty, by typing or by the clear button's setText(""), its button hides again.
        findViewById<EditText>(R.id.editName).addTextChangedListener(simpleTextWatcher(findViewById(R.id.clearName)))
        findViewById<EditText>(R.id.editPhone).addTextChangedListener(simpleTextWatcher(findViewById(R.id.clearPhone)))
        findViewById<EditText>(R.id.editIdNumber).addTextChangedListener(simpleTextWatcher(findViewById(R.id.clearIdNumber)))
    }

    /**
     * 简单的 [TextWatcher]
     * @param clearView 清除按钮对应的View
     */
    private fun simpleTextWatcher(clearView: View): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            /**
             * Visibility is decided after every change, so the button tracks whether the current
             * text is empty rather than which edit was made.
             */
            override fun afterTextChanged(s: Editable?) {
                // 有内容时显示清除按钮
                clearView.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        }
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes "", and an empty value skips the whole prefill, leaving the
        // fields blank.
        val data = intent.getStringExtra("data") ?: ""
        if (!TextUtils.isEmpty(data)) {
            val model = Gson().fromJson(data, AuthStatusModel::class.java)
            // Null fields on the model fall back to "", so setText never receives null and leaves
            // the clear button alone for those fields.
            if (model != null) {
                // 姓名
                val editName = findViewById<EditText>(R.id.editName)
                val clearName = findViewById<ImageView>(R.id.clearName)
                setText(editName, clearName, model.name ?: "")

                // 手机号码
                val editPhone = findViewById<EditText>(R.id.editPhone)
                val clearPhone = findViewById<ImageView>(R.id.clearPhone)
                setText(editPhone, clearPhone, model.phone ?: "")

                // 身份证号码
                val editIdNumber = findViewById<EditText>(R.id.editIdNumber)
                val clearIdNumber = findViewById<ImageView>(R.id.clearIdNumber)
                setText(editIdNumber, clearIdNumber, model.idCard ?: "")

                // 头像
                model.photo?.takeIf { it.isNotEmpty() }?.let { setImg(it) }
            }
        }
    }

    /**
     * 设置文字
     * @param edit 文字输入框
     * @param clearView 清除按钮对应的View
     * @param str 文字内容
     */
    private fun setText(edit: EditText, clearView: View, str: String) {
        edit.setText(str)
        // This only ever shows the button and never hides it, because an empty string keeps
        // whatever visibility the button already has.
        if (!TextUtils.isEmpty(str)) {
            clearView.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker returns here before the request code is checked.
        if (resultCode != RESULT_OK) return
        if (requestCode == 100) {
            if (data != null) {
                val selectList = Matisse.obtainResult(data)
                if (selectList != null && selectList.isNotEmpty()) {
                    Log.d("TransparentActivity", "onActivityResult: ")
                    // Only the first selected image is used. Compression happens inside
                    // observable, and upLoadFile receives the resulting File on the main thread.
                    observable(selectList[0]) {
                        upLoadFile(it)
                    }
                }
            }
        }
    }

    /**
     * 上传照片
     * @param newFile 图片
     */
    private fun upLoadFile(newFile: File) {
        ApiService.uploadFile(newFile, object : ProgressDialogCallBack<String?>(null) {
            override fun onSuccess(s: String?) {
                // A null parse result ends the callback silently. Any non-zero responseCode leaves
                // the avatar and headIcon unchanged.
                val result = JSON.parseObject(s, ResponseResult::class.java) ?: return
                if (result.responseCode == 0) {
                    setImg(result.responseBody)
                }
            }
        })
    }

    /**
     * 加载头像
     */
    private fun setImg(imgUrl: String) {
        // headIcon is set before loading, so the URL that is displayed is the same value that
        // submitUserAuthInfo later sends.
        headIcon = imgUrl
        ImageLoader.load(findViewById<QMUIRadiusImageView2>(R.id.iconAdd), headIcon)
        findViewById<ImageView>(R.id.iconDelete).visibility = View.VISIBLE
    }

    /**
     * getCompressFile runs on the IO scheduler. The callback is delivered on the Android main
     * thread, where it can start the upload and touch views.
     */
    private fun observable(uri: Uri, call: (File) -> Unit) {
        Observable.create { emitter: ObservableEmitter<File> ->
            emitter.onNext(getCompressFile(uri))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { file ->
                    call(file)
                }
    }

    /**
     * 压缩图片
     * @return 图片文件
     */
    private fun getCompressFile(uri: Uri): File {
        // The file name comes from the current time in seconds. For example, 1700000123456 ms
        // gives tt = 1700000123 and the file "m1700000123.jpg" in the app's external "Image"
        // directory.
        val tt = (System.currentTimeMillis() / 1000).toInt()
        val file = File(getExternalFilesDir("Image"), "m$tt.jpg")
        // bitmap2SdCard is tried with true first, and a second call with false is made only when
        // that first call returns false.
        if (!BitmapHelper.bitmap2SdCard(uri, file, true))
            BitmapHelper.bitmap2SdCard(uri, file, false)
        Log.d("TransparentActivity", "getCompressFile: ")
        return file
    }

    companion object {

        /**
         * 启动器
         * @param context 上下文
         * @param model 认证状态
         */
        @JvmStatic
        fun start(context: Context, model: AuthStatusModel) {
            // The model is serialized with Gson under the "data" key, which is the key and format
            // that initData parses.
            val intent = Intent(context, AuthPhoneConsultationActivity::class.java)
            intent.putExtra("data", Gson().toJson(model))
            context.startActivity(intent)
        }
    }

    /**
     * 提交认证信息
     */
    private fun submitUserAuthInfo() {
        // The values are trimmed, so a field that contains only spaces counts as empty in
        // validateFields.
        val name = findViewById<EditText>(R.id.editName).text.toString().trim()
        val phone = findViewById<EditText>(R.id.editPhone).text.toString().trim()
        val idNumber = findViewById<EditText>(R.id.editIdNumber).text.toString().trim()
        // Argument order sets priority: only the first empty field, from name through avatar, gets
        // a toast.
        if (!validateFields(
                        Pair(name, "请输入姓名"),
                        Pair(phone, "请输入手机号码"),
                        Pair(idNumber, "请输入身份证号码"),
                        Pair(headIcon, "请上传头像")
                )) return
        // The loading dialog is dismissed on both the success and error paths. When the parsed
        // result is not successful, the activity stays open for another try.
        val dialog = LoadingDialog(this)
        dialog.show()
        ApiService.submitUserAuthInfo(User.getSelf().id, name, phone, idNumber, headIcon, object : ProgressDialogCallBack<String?>(null) {
            override fun onSuccess(json: String?) {
                // The parsed response passes through showToastError before isSuccess decides
                // whether the activity closes.
                if (Utils.parseResponseResult(json).showToastError().isSuccess) {
                    finish()
                    overridePendingTransition(0, R.anim.bottom_out)
                }
                dialog.dismiss()
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                dialog.dismiss()
            }
        })
    }

    /**
     * The loop stops at the first empty value. For example, ("a", …), ("", "请输入手机号码") shows that
     * phone prompt and returns false without checking the rest. A null headIcon counts as empty.
     */
    private fun validateFields(vararg fields: Pair<String?, String>): Boolean {
        fields.forEach {
            if (TextUtils.isEmpty(it.first)) {
                Utils.toast(it.second)
                return false
            }
        }
        return true
    }
}
