/*
 * Opens a team's manager page and keeps one fragment in it across recreation. start packs the
 * owner, team and chat values into the intent. onCreate finds or adds the fragment in the content
 * area, and back presses reach that fragment first.
 */
package com.dalritix.doctor_hepler.consultation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritix.doctor_hepler.nim.SessionHelper
import com.dalritix.doctor_hepler.team.fragment.TeamManageMessageFragment

/**
 * Hosts TeamManageMessageFragment: a team's manager page around the team's group chat, whose
 * panel is SessionHelper.getTeamManager(). The fragment reads the extras as its arguments.
 */
class TeamManageUIActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(
            context: Context,
            isOwner: Boolean,
            userId: String?,
            teamId: String?,
            teamChatId: String?,
            isOpenTeamMember: Boolean
        ) {
            val intent = Intent(context, TeamManageUIActivity::class.java)
                .putExtra("account", teamChatId)
                .putExtra("type", "TEAM")
                .putExtra("customization", SessionHelper.getTeamManager())
                .putExtra("userId", userId)
                .putExtra("EXTRA_TEAM_ID", teamId)
                .putExtra("is_my_team", isOwner)
                .putExtra("isOpenTeamMember", isOpenTeamMember)
            // Starting an activity from a context that is not an activity, such as the application
            // context, needs NEW_TASK; without it startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var fragment: TeamManageMessageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment on its own, so it is looked
        // up first rather than added a second time.
        fragment = supportFragmentManager.findFragmentById(android.R.id.content) as TeamManageMessageFragment?
        if (fragment == null) {
            val f = TeamManageMessageFragment()
            // A copy of the extras becomes the arguments; an intent without extras gives empty
            // arguments, never null.
            f.arguments = Bundle(intent.extras ?: Bundle())
            supportFragmentManager.beginTransaction().replace(android.R.id.content, f).commit()
            fragment = f
        }
    }

    override fun onBackPressed() {
        // Only a true from the fragment consumes the press; false, or no fragment at all, falls
        // through to the normal back handling.
        if (fragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
