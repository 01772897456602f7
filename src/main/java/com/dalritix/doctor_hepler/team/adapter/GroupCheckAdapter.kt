package com.dalritix.doctor_hepler.team.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TeamGroupModel

/**
 * The group picker of the "设置分组" sheet: one row per group, a single one selected (isSelect).
 * A tap selects that group and clears the others; the screen reads the choice back from data.
 */
class GroupCheckAdapter : RecyclerView.Adapter<GroupCheckAdapter.ViewHolder>() {

    var data: List<TeamGroupModel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_group, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.name.text = item.groupName
        holder.checkbox.setImageResource(if (item.isSelect) R.mipmap.my_team_selected else R.mipmap.my_team_unselected)
        holder.itemView.setOnClickListener {
            data.forEach { it.isSelect = it === item }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val checkbox: ImageView = itemView.findViewById(R.id.checkbox)
    }
}
