/*
 * Screen for changing the account's phone number, started through start() with the current number
 * and a user id as extras. initData shows the number, then wires four actions: requesting an SMS
 * code, enabling submit while a code is typed, validating that code, and an alternative identity
 * check through a dialog. Each request opens a progress view and hands it, the activity and the
 * user id where needed, to a callback object. A 60-second timer drives the send-code button's
 * label and is cancelled in onDestroy.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.DialogUtils
import com.dalritix.doctor_hepler.common.UserHelper
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher

class ChangePhoneNActivity : BaseToolbarActivity() {
    companion object {
        /**
         * Sent with every sendCode request as the reason the code is being asked for.
         */
        const val purpose = "updateLoginNameVerifyCode"
        const val USER_ID = "user_id"

        @JvmStatic
        fun start(context: Context, phoneStr: String, uId: String) =
            context.startActivity(
                Intent(context, ChangePhoneNActivity::class.java)
                    .putExtra("data", phoneStr)
                    .putExtra(USER_ID, uId)
            )
    }

    override fun getLayoutId(): Int = R.layout.activity_change_phone_number

    override fun initView() {
        hideEmptyView()
        setTitle("更换手机号")
    }

    override fun initData() {
        // If either extra is missing, initData returns before any listener is attached, so every
        // button stays inert.
        val str = intent.getStringExtra("data") ?: return
        val uid = intent.getStringExtra(USER_ID) ?: return
        // Only the field shows this converted value; every request below still uses the raw str.
        val num = UserHelper.showNewNumber(str)

        findViewById<EditText>(R.id.phoneTv).setText(num)

        val activity = this

        findViewById<TextView>(R.id.sendCode).setOnClickListener { view ->

            val progress = Utils.createProgress(activity)
            //发送验证码
            ApiService.sendCode(str, purpose, SendCodeCallBack(view, activity, progress))
        }

        findViewById<EditText>(R.id.numberTv).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only while the code field holds non-whitespace text.
                findViewById<TextView>(R.id.submit).isEnabled = !s.isNullOrBlank()
            }
        })

        findViewById<TextView>(R.id.submit).setOnClickListener { view ->
            val code = findViewById<EditText>(R.id.numberTv).text.toString()

            // The click handler still checks for an empty field, in case submit is tapped before
            // the watcher has run.
            if (code.isEmpty()) {
                Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show()    //检查验证码
                return@setOnClickListener
            }

            val progress = Utils.createProgress(activity)
            ApiService.validateCode(str, code, ValidateCodeCallBack(activity, uid, progress))
        }

        findViewById<TextView>(R.id.otherAuth).setOnClickListener { view ->
            //弹出窗口
            dialog = DialogUtils.showOtherAuthDialog(activity) {
                // The dialog result's first entry is used as the identity number and its second as
                // a file path, each via toString.
                val number = it[0].toString()
                val filePath = it[1].toString()

                //弹出进度对话框
                val progress = Utils.createProgress(activity)
                //调用验证资质
                ApiService.validateMedicalIdentity(
                    number,
                    filePath,
                    str,
                    ValidateIdentityCallBack(activity, uid, progress)
                )
            }
        }
    }

    /**
     * Runs 60 s, ticking each second; with 42000 ms left the label gets 42 formatted into
     * remindSeconds1.
     */
    val timer = object : CountDownTimer(1000L * 60, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.sendCode).text =
                getString(R.string.remindSeconds1)
                    .format(millisUntilFinished / 1000)
        }

        // Restores the resend text and re-enables the button so a new code can be requested.
        override fun onFinish() {
            findViewById<TextView>(R.id.sendCode).text = getString(R.string.reSend)
            findViewById<TextView>(R.id.sendCode).isEnabled = true
        }
    }

    var dialog: Dialog? = null

    override fun onDestroy() {
        // Cancelled here so pending ticks do not update views of a destroyed activity.
        timer.cancel()
        super.onDestroy()
    }
}
