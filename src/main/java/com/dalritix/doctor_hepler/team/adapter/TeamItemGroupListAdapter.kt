/*
 * Binds member rows into a multitype list with two click routes: the row-wide listener, which may
 * be set later or stay null, and the button listener fixed at construction. The member-row layout
 * also has an action button, which this binder hides on every bind; TeamUnverifiedUserAdapter uses
 * the same layout the other way round.
 */
package com.dalritix.doctor_hepler.team.adapter

import android.text.TextUtils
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
 * A team member row under an open group: avatar, name, role, and title with department. A tap on
 * the row goes to the listener set with setOnViewClickListener; the "管理" button goes to the
 * constructor's listener (role, group, delete). Without that listener the button is hidden.
 */
class TeamItemGroupListAdapter(private val moreListener: OnViewClickListener?) :
    ItemViewBinder<TeamGroupModel, TeamItemGroupListAdapter.ViewHolder>() {

    private var onViewClickListener: OnViewClickListener? = null

    fun setOnViewClickListener(listener: OnViewClickListener?) {
        onViewClickListener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_team_member_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeamGroupModel) {
        // realName wins; medicalName is shown only when realName is null.
        holder.name.text = item.realName ?: item.medicalName
        holder.role.text = item.roleName ?: ""
        // The role view is hidden when roleName is null or empty, so a missing role leaves no gap.
        holder.role.visibility = if (TextUtils.isEmpty(item.roleName)) View.GONE else View.VISIBLE
        // Nulls are dropped before joining with two spaces, e.g. jobTitle "Chief" and deptName
        // "Cardiology" give "Chief  Cardiology", only jobTitle gives "Chief", and both null give
        // an empty line.
        holder.desc.text = listOfNotNull(item.jobTitle, item.deptName).joinToString("  ")
        ImageLoader.loadTeamDoctorAvatar(holder.avatar, item.sex, item.headIcon ?: item.medicalIcon)
        // Set on every bind because the layout is shared and rows get recycled.
        holder.action.visibility = View.GONE
        holder.more.visibility = if (moreListener == null) View.GONE else View.VISIBLE
        holder.more.setOnClickListener { moreListener?.onClick(item) }
        // The field is read at click time, so a listener set after binding still takes effect.
        holder.itemView.setOnClickListener { onViewClickListener?.onClick(item) }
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
