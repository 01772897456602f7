package com.dalritix.doctor_hepler.team.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener
import me.drakeet.multitype.ItemViewBinder

/**
 * A team group header row (a TeamGroupModel without parentId): the group name, its member count and
 * an arrow that turns with isShow. A tap hands the group to the listener, which opens or closes it.
 */
class ItemGroupAdapter(private val clickListener: OnViewClickListener?) :
    ItemViewBinder<TeamGroupModel, ItemGroupAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_team_group, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: TeamGroupModel) {
        holder.name.text = item.groupName
        holder.num.text = item.userNum ?: ""
        holder.arrow.rotation = if (item.isShow) 90f else 0f
        holder.itemView.setOnClickListener { clickListener?.onClick(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val num: TextView = itemView.findViewById(R.id.num)
        val arrow: ImageView = itemView.findViewById(R.id.arrow)
    }
}
