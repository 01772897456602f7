/*
 * Only the screen name, time type 2 and modify path differ from AdvisorySettingActivity. start
 * passes this class to the base's starter, which opens this screen with the given setting.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.http.Api
import java.io.Serializable

/** 视频咨询设置: AdvisorySettingActivity for 视频咨询. */
class VideoAdvisorySettingActivity : AdvisorySettingActivity() {
    override fun advisoryName(): String = getString(R.string.screens2_video)

    override fun timeType() = 2

    override fun modifyPath(): String = Api.MODIFY_VIDEO_ADVISORY

    companion object {
        @JvmStatic
        fun start(context: Context?, setting: Serializable?) {
            AdvisorySettingActivity.start(context, VideoAdvisorySettingActivity::class.java, setting)
        }
    }
}
