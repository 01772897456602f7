/*
 * Fills in AdvisorySettingActivity's hooks for picture-and-text consultation: the shown name, a
 * time type of 0 and the API path that saves its status. start() passes this class to the shared
 * launcher.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.http.Api
import java.io.Serializable

/** 图文咨询设置: AdvisorySettingActivity for 图文咨询. */
class PicAndTextAdvisorySettingActivity : AdvisorySettingActivity() {
    override fun advisoryName(): String = getString(R.string.screens2_pic_and_text)

    override fun timeType() = 0

    override fun modifyPath(): String = Api.MODIFY_STATUS_PIC_AND_TEXT_ADVISORY

    companion object {
        @JvmStatic
        fun start(context: Context?, setting: Serializable?) {
            AdvisorySettingActivity.start(context, PicAndTextAdvisorySettingActivity::class.java, setting)
        }
    }
}
