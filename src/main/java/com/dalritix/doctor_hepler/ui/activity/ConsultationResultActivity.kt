/*
 * Shows a confirmation after a consultation is created, carrying an id in the "data" extra. The
 * back action and the cancel button post the finish event and close this screen. The consult
 * button does the same, also closes TeamMessageActivity, and starts a session for the current user
 * with "5". Only in that session callback does it open the team doctor consultation for the id.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent

import com.netease.nim.uikit.business.session.activity.TeamMessageActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.AppManager
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.consultation.ConsultationHelper
import com.dalritix.doctor_hepler.model.User

import kotlin.jvm.JvmStatic

import org.simple.eventbus.EventBus

class ConsultationResultActivity : BaseToolbarActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, id: String) {
            context.startActivity(
                Intent(context, ConsultationResultActivity::class.java)
                    .putExtra("data", id)
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_consultation_result

    override fun initView() {
        setTitle("创建成功")
        hideEmptyView()
    }

    override fun onLeftBackPass() {
        // Subscribers registered for the "TEAM_ACTIVITY_FINISH" tag receive this before the screen
        // finishes.
        EventBus.getDefault().post("TEAM_ACTIVITY_FINISH", "TEAM_ACTIVITY_FINISH")
        finish()

    }

    override fun initData() {
        // Read once here and captured by the callback; it is null if the extra was not supplied.
        val data = intent.getStringExtra("data")
        findViewById<QMUIRoundButton>(R.id.goConsultation).setOnClickListener {
            onLeftBackPass()

            //关闭群聊界面
            AppManager.getAppManager().finishActivity(TeamMessageActivity::class.java)
            ConsultationHelper.startSession(
                User.getSelf().id,
                "5",

                {
                    // Runs only if startSession calls back, after this activity has already been
                    // asked to finish.
                    ConsultationHelper.startTeamDoctorConsultation(this, data)
                }
            )

        }

        findViewById<QMUIRoundButton>(R.id.cancel).setOnClickListener {
            onLeftBackPass()
        }
    }
}
