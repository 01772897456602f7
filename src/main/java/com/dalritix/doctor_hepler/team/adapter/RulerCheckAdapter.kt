package com.dalritix.doctor_hepler.team.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.RoleInfo

/**
 * The role picker of the "设置角色" sheet: one row per role, a single one checked (isCheck).
 * A tap checks that role and clears the others; the screen reads the choice back from data.
 */
class RulerCheckAdapter : RecyclerView.Adapter<RulerCheckAdapter.ViewHolder>() {

    var data: List<RoleInfo> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_set_role, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.roleName.text = item.roleName
        holder.checkbox.setImageResource(if (item.isCheck) R.mipmap.my_team_selected else R.mipmap.my_team_unselected)
        holder.itemView.setOnClickListener {
            data.forEach { it.isCheck = it === item }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roleName: TextView = itemView.findViewById(R.id.roleName)
        val checkbox: ImageView = itemView.findViewById(R.id.checkbox)
    }
}
