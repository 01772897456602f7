/*
 * Keeps its own list, filled by setData (replace) and addData (append), each followed by a full
 * redraw; remove drops one row with an animation. onBindViewHolder reads the patient-prefixed
 * fields first. The delete mark finds its row's position when tapped, not when bound, so the
 * position stays correct after removals.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.PatientInfo
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener

/**
 * Patient rows: avatar, name, sex and age, and a remove mark. The mark reports (patient, position)
 * to the click listener, which asks before removing the patient (show mode 1, patient management)
 * or the patient's tag (show mode 0, a tag's patient list).
 */
class PatientItem : RecyclerView.Adapter<PatientItem.ViewHolder>() {

    /**
     * Owned here: setData copies into it, so later changes to the caller's list don't show.
     */
    private val data = ArrayList<PatientInfo>()
    private var clickListener: OnViewClickListener? = null
    private var showMode = 0

    fun setClickListener(clickListener: OnViewClickListener?) {
        this.clickListener = clickListener
    }

    fun setShowMode(showMode: Int) {
        this.showMode = showMode
        notifyDataSetChanged()
    }

    /**
     * Returns the live list, not a copy, so callers see removals at once.
     */
    fun getData(): List<PatientInfo> = data

    fun setData(list: List<PatientInfo>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<PatientInfo>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        // Out-of-range positions, such as NO_POSITION (-1), are ignored.
        if (position < 0 || position >= data.size) return
        data.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows after the removed one, whose positions have shifted down by one; for
        // example, removing 2 of 5 rebinds positions 2 and 3.
        notifyItemRangeChanged(position, data.size - position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_avatar_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // Each field prefers its patient-prefixed form and falls back to the plain one when that
        // is null.
        val name = item.patientName ?: item.name
        val sex = item.patientSex ?: item.sex
        val age: Any? = item.patientAge ?: item.age
        holder.name.text = name
        holder.desc.text = Entity.getSexAndAge(sex, age)
        ImageLoader.loadPatientAvatar(holder.avatar, sex, item.patientIcon ?: item.headIcon)
        // The checkbox of the shared row layout isn't used here.
        holder.checkbox.visibility = View.GONE
        holder.delete.setOnClickListener {
            // The position is read at tap time so that a row shifted by an earlier remove reports
            // its current index; a row being removed gives NO_POSITION and the tap is dropped.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) clickListener?.onClick(data[pos], pos)
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.name)
        val desc: TextView = itemView.findViewById(R.id.desc)
        val checkbox: ImageView = itemView.findViewById(R.id.checkbox)
        val delete: ImageView = itemView.findViewById(R.id.delete)
    }
}
