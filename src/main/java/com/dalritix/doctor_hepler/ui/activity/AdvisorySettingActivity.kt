/*
 * Subclasses supply the name, time unit and save path; start puts the current values into string
 * extras, initView shows them, and each confirmation in the dialog sends both values to the
 * server. On success the screen is redrawn from the values just sent, not from a server reply, and
 * the subclass's timeType is posted on the change tag.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.model.AdvisoryPriceAndTimeItem
import com.dalritix.doctor_hepler.model.ServiceSetting
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.ui.dialog.AdvisoryTimeAndPriceSettingDialog
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import org.simple.eventbus.EventBus
import java.io.Serializable

/**
 * Time and price of one kind of consultation (picture-and-text, phone or video): the current values,
 * changed through AdvisoryTimeAndPriceSettingDialog and saved at once; "onAdvisoryDataChange" tells
 * the settings list.
 */
abstract class AdvisorySettingActivity : BaseToolbarActivity() {
    /** The consultation's name, e.g. 图文咨询. */
    protected abstract fun advisoryName(): String

    /** The dialog's time type: 0 hours, 1 and 2 minutes. */
    protected abstract fun timeType(): Int

    /** The Api path that saves the setting. */
    protected abstract fun modifyPath(): String

    override fun getLayoutId() = R.layout.activity_advisory_setting

    override fun initView() {
        // The consultation name is formatted into the title string's placeholder.
        title = getString(R.string.advisory_setting_tittle, advisoryName())
        hideEmptyView()
        showValues(intent.getStringExtra(EXTRA_TIME), intent.getStringExtra(EXTRA_PRICE))
        findViewById<TextView>(R.id.advisorySettingLayout).setOnClickListener {
            // The dialog gets the same time type, and its callback passes both strings straight to
            // save.
            AdvisoryTimeAndPriceSettingDialog(advisoryName(), timeType()) { time, price -> save(time, price) }
                .show(supportFragmentManager, "AdvisoryTimeAndPriceSettingDialog")
        }
    }

    override fun initData() {
    }

    private fun showValues(time: String?, price: String?) {
        // Type 0 uses hours and every other type minutes, e.g. time "30" with type 1 shows "30分钟".
        val unit = if (timeType() == 0) "小时" else "分钟"
        // A null or empty value shows blank rather than a bare unit.
        findViewById<TextView>(R.id.advisoryTime).text = if (time.isNullOrEmpty()) "" else time + unit
        findViewById<TextView>(R.id.advisoryPrice).text = if (price.isNullOrEmpty()) "" else price + "元"
    }

    private fun save(time: String, price: String) {
        // Price is passed before time, and the path picks which consultation is changed.
        ApiService.modifyAdvisorySetting(modifyPath(), User.getSelf().id, price, time,
            object : ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                override fun onSuccess(result: String) {
                    val response = Utils.parseResponseResult(result)
                    if (response.responseCode != 0) {
                        Utils.showToast(response.responseMsg)
                        return
                    }
                    // The values are redrawn only after code 0, so a refused change leaves the old
                    // ones on screen.
                    showValues(time, price)
                    // The posted value is the time type, which tells a listener which kind of
                    // consultation changed.
                    EventBus.getDefault().post(timeType(), "onAdvisoryDataChange")
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    e?.let { Utils.toast(it.message) }
                }
            })
    }

    companion object {
        private const val EXTRA_TIME = "time"
        private const val EXTRA_PRICE = "price"

        /**
         * setting: a ServiceSetting.Setting (price in yuan, length as shown) or an
         * AdvisoryPriceAndTimeItem (price in fen, length in seconds, shown as yuan and minutes).
         */
        fun start(context: Context?, cls: Class<out AdvisorySettingActivity>, setting: Serializable?) {
            context ?: return
            val intent = Intent(context, cls)
            // Any other setting type, null included, starts the screen with no values.
            when (setting) {
                is ServiceSetting.Setting -> {
                    intent.putExtra(EXTRA_TIME, setting.consultLength)
                    intent.putExtra(EXTRA_PRICE, setting.price)
                }
                is AdvisoryPriceAndTimeItem -> {
                    // Integer division drops leftover seconds, e.g. 1830 seconds gives "30"; a
                    // price of 1250 fen becomes "12.5".
                    intent.putExtra(EXTRA_TIME, (setting.consultLength / 60).toString())
                    intent.putExtra(EXTRA_PRICE, (setting.price / 100.0f).toString())
                }
            }
            context.startActivity(intent)
        }
    }
}
