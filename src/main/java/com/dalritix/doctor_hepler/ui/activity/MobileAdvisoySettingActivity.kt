/*
 * Phone-consultation settings: the shared AdvisorySettingActivity screen, filled in with this
 * service's name, time type 1 and the mobile modify path. start passes this class to the base
 * class's start, which opens that screen with the given setting.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.http.Api
import java.io.Serializable

/** 电话咨询设置: AdvisorySettingActivity for 电话咨询. */
class MobileAdvisoySettingActivity : AdvisorySettingActivity() {
    override fun advisoryName(): String = getString(R.string.screens2_mobile)

    override fun timeType() = 1

    override fun modifyPath(): String = Api.MODIFY_MOBILE_ADVISORY

    companion object {
        @JvmStatic
        fun start(context: Context?, setting: Serializable?) {
            AdvisorySettingActivity.start(context, MobileAdvisoySettingActivity::class.java, setting)
        }
    }
}
