package com.dalritix.doctor_hepler.team

import android.widget.ImageView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader

/**
 * Shows a team's avatar: the picture at url, cropped with corners rounded by radius dp, and the team
 * cover while it loads or when there is none. coverId picks that cover; the app has one team cover
 * (icon_team_50), so every id shows it.
 */
fun teamAvatar(view: ImageView?, url: String?, coverId: Int = 0, radius: Int = 4) {
    ImageLoader.loadImageRound(view, url, teamCover(coverId), radius)
}

/** The same as teamAvatar(this, url, coverId, radius). */
@JvmName("teamAvatarOf")
fun ImageView.teamAvatar(url: String?, coverId: Int = 0, radius: Int = 4) {
    teamAvatar(this, url, coverId, radius)
}

@Suppress("UNUSED_PARAMETER")
private fun teamCover(coverId: Int): Int = R.mipmap.icon_team_50
