package com.dalritix.doctor_hepler.nim.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.netease.yunxin.nertc.ui.CallKitUI
import com.netease.yunxin.nertc.ui.base.CallParam

/**
 * A team consultation's group video call: joins the channel channelId through the call kit with
 * the caller's CallParam (the channel as the call's group) and shows the channel with a hang-up
 * button. The screen is built in code: the picture itself belongs to the call kit.
 */
class GroupVideoChatActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_CHANNEL_ID = "channelId"
        private const val EXTRA_CHANNEL_NAME = "channelName"
        private const val EXTRA_CALL_PARAM = "callParam"

        @JvmStatic
        fun start(context: Context, channelId: String?, channelName: String?, callParam: CallParam) {
            context.startActivity(
                Intent(context, GroupVideoChatActivity::class.java)
                    .putExtra(EXTRA_CHANNEL_ID, channelId)
                    .putExtra(EXTRA_CHANNEL_NAME, channelName)
                    .putExtra(EXTRA_CALL_PARAM, callParam)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelId = intent.getStringExtra(EXTRA_CHANNEL_ID)
        val channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME)
        val param = intent.getSerializableExtra(EXTRA_CALL_PARAM) as CallParam?
        if (savedInstanceState == null && param != null) {
            CallKitUI.startGroupCall(
                this,
                CallParam.CREATOR.createGroupCallParam(
                    param.callType, param.callerAccId, param.calledAccIdList, channelId, param.extraInfo
                )
            )
        }

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        val name = TextView(this)
        name.text = "视频会诊：${channelName ?: channelId ?: ""}"
        root.addView(name)
        val hangUp = Button(this)
        hangUp.text = "挂断"
        hangUp.setOnClickListener { finish() }
        root.addView(hangUp)
        setContentView(root)
    }
}
