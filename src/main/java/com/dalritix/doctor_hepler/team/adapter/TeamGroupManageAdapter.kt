/*
 * Holds a list of groups that setData replaces as a whole, and binds each into a row whose two
 * buttons pass that row's group to the delete or edit listener given at construction. The system
 * flag is checked on every bind, so a recycled row shows or hides its buttons by its current
 * group.
 */
package com.dalritix.doctor_hepler.team.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TeamGroupModel
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener

/**
 * Group management rows: the group name with "编辑" and "删除". Each button hands the group to its
 * listener. System groups (isSys "1") can be neither edited nor deleted, so their buttons are hidden.
 */
class TeamGroupManageAdapter(
    private val deleteListener: OnViewClickListener?,
    private val editListener: OnViewClickListener?
) : RecyclerView.Adapter<TeamGroupManageAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setData runs.
     */
    private var data: List<TeamGroupModel> = ArrayList()

    fun setData(data: List<TeamGroupModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team_group_manage, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.name.text = item.groupName
        // Only the exact string "1" counts as a system group; null or any other value shows both
        // buttons.
        val visibility = if ("1" == item.isSys) View.GONE else View.VISIBLE
        holder.edit.visibility = visibility
        holder.delete.visibility = visibility
        // The listeners are set even when the buttons are hidden; a null listener makes a tap do
        // nothing.
        holder.edit.setOnClickListener { editListener?.onClick(item) }
        holder.delete.setOnClickListener { deleteListener?.onClick(item) }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.name)
        val edit: TextView = itemView.findViewById(R.id.edit)
        val delete: TextView = itemView.findViewById(R.id.delete)
    }
}
