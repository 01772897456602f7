/*
 * Binds a new phone number to the account whose id arrives as the "data" extra. The send-code
 * button checks the number and requests a verification code. On code 0 it disables itself while a
 * shared 60-second timer counts down. The submit button, enabled only while the code field holds
 * text, sends the code, phone and id, and opens BindSucceedActivity on success. The timer is
 * cancelled in onDestroy.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher
import com.zhouyou.http.callback.ProgressDialogCallBack

class BindNewPNActivity : BaseToolbarActivity() {

    companion object {

        /**
         * Purpose string sent with every send-code request from this screen.
         */
        const val purpose = "updateLoginNameVerifyCode"

        @JvmStatic
        fun start(context: Context, uId: String) {
            val intent = Intent(context, BindNewPNActivity::class.java).putExtra("data", uId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone_number
    }

    override fun initView() {
        hideEmptyView()
        setTitle("绑定新手机号")
    }

    override fun initData() {
        // Without the id extra the method returns before any listener is set, so neither button
        // responds.
        val data = intent.getStringExtra("data") ?: return

        findViewById<TextView>(R.id.sendCode).setOnClickListener {
            val sendCodeView = it as TextView
            val phone = findViewById<EditText>(R.id.phoneTv).text.toString().trim()
            when {
                // The length check comes before the format check, so a 10-digit entry gets the
                // length toast and never reaches isMobilePhone.
                phone.length != 11 -> Utils.toast("请输入11位手机号")
                !Utils.isMobilePhone(phone) -> Utils.showErrorToast(getString(R.string.inputLegalPhone))
                else -> {
                    val progressDialog = Utils.createProgress(this@BindNewPNActivity)
                    ApiService.sendCode(phone, purpose, object : ProgressDialogCallBack<String>(progressDialog) {
                        override fun onSuccess(json: String?) {
                            val result = Utils.parseResponseResult(json)
                            if (result.responseCode == 0) {
                                // Lock the button until the countdown ends
                                sendCodeView.isEnabled = false
                                // The button stays disabled until onFinish, so this single timer
                                // is not started again while it is running.
                                timer.start()
                            } else {
                                Utils.showErrorToast(result.responseMsg)
                            }
                        }
                    })
                }
            }
        }
        findViewById<EditText>(R.id.numberTv).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled whenever the trimmed code is non-empty. Blank or spaces-only
                // input disables it.
                findViewById<TextView>(R.id.submit).isEnabled = s?.trim()?.isNotEmpty() ?: false
            }
        })
        findViewById<TextView>(R.id.submit).setOnClickListener {
            val phone = findViewById<EditText>(R.id.phoneTv).text.toString().trim()
            val number = findViewById<EditText>(R.id.numberTv).text.toString().trim()
            when {
                phone.length != 11 -> Utils.toast("请输入11位手机号")
                // A code such as "12345" is rejected here before the phone format is checked. Six
                // characters or more go to the server.
                number.length < 6 -> {
                    Toast.makeText(this@BindNewPNActivity, "请输入正确的验证码", Toast.LENGTH_SHORT).show()
                }
                !Utils.isMobilePhone(phone) -> Utils.showErrorToast(getString(R.string.inputLegalPhone))
                else -> {
                    val progressDialog = Utils.createProgress(this@BindNewPNActivity)
                    // Arguments are the code, the phone, then the account id from the intent.
                    ApiService.bindNewPhoneNumber(number, phone, data, object : ProgressDialogCallBack<String>(progressDialog) {
                        override fun onSuccess(json: String?) {
                            val result = Utils.parseResponseResult(json)
                            if (result.responseCode == 0) {
                                // Closing this screen after opening the success screen means back
                                // does not return to the filled form.
                                BindSucceedActivity.start(this@BindNewPNActivity, phone)
                                finish()
                            } else {
                                Utils.showErrorToast(result.responseMsg)
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * 60000 ms in total with 1000 ms ticks. Each tick shows the whole seconds left, so 59400 ms
     * shows 59 in the remindSeconds1 format.
     */
    val timer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.sendCode).text = String.format(getString(R.string.remindSeconds1), millisUntilFinished / 1000)
        }

        override fun onFinish() {
            // Restores the resend label and re-enables the button so another code can be
            // requested.
            findViewById<TextView>(R.id.sendCode).text = getString(R.string.reSend)
            findViewById<TextView>(R.id.sendCode).isEnabled = true
        }
    }

    override fun onDestroy() {
        // Cancelled before teardown so no pending tick writes to the views of a destroyed screen.
        timer.cancel()
        super.onDestroy()
    }
}
