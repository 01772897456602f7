/*
 * Binds unverified members into the shared member-row layout, with the action button as the
 * reminder control. Its enabled state comes only from isClicked at bind time, so after the
 * listener handles a reminder the row has to be rebound before the button turns disabled.
 */
package com.dalritix.doctor_hepler.team.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener
import me.drakeet.multitype.ItemViewBinder

/**
 * A member of the "未认证" group with a "提醒认证" button. The button reports (1, item) to the
 * listener; once isClicked is "0" the member was reminded and the button is disabled.
 */
class TeamUnverifiedUserAdapter : ItemViewBinder<TeamGroupModel, TeamUnverifiedUserAdapter.ViewHolder>() {

    private var onViewClickListener: OnViewClickListener? = null

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        onViewClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_team_member_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeamGroupModel) {
        holder.name.text = item.realName ?: item.medicalName
        // Role and the more button are hidden on every bind, and the hospital name takes the
        // description line in place of title and department.
        holder.role.visibility = View.GONE
        holder.desc.text = item.hospName ?: ""
        ImageLoader.loadTeamDoctorAvatar(holder.avatar, item.sex, item.headIcon ?: item.medicalIcon)
        holder.more.visibility = View.GONE
        // Only the exact string "0" marks a reminded member; null or any other value leaves the
        // button active.
        val reminded = "0" == item.isClicked
        holder.action.isEnabled = !reminded
        // A disabled button is also dimmed to 40% opacity so its state is visible.
        holder.action.alpha = if (reminded) 0.4f else 1f
        // The leading 1 comes before the item, so the listener finds the member in args[1].
        holder.action.setOnClickListener { onViewClickListener?.onClick(1, item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.name)
        val role: TextView = itemView.findViewById(R.id.role)
        val desc: TextView = itemView.findViewById(R.id.desc)
        val action: TextView = itemView.findViewById(R.id.action)
        val more: TextView = itemView.findViewById(R.id.more)
    }
}
