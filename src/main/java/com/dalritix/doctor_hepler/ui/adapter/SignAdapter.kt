/*
 * Serves an ExpandableListView from the adapter's own group list. Group counts and items come from
 * that list, and children come from each group's signChildList, treated as empty when null.
 * setNewData replaces the list and redraws; getData returns the same list. Views are reused
 * through convertView, and every field is rebound on each call.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.SignChild
import com.dalritix.doctor_hepler.model.SignGroup

/**
 * Patient groups with their patients, for an ExpandableListView: a group row shows the group name
 * and how many patients are loaded; a child row shows the patient (avatar, name, sex and age).
 * The screens load children into each SignGroup and call notifyDataSetChanged.
 */
class SignAdapter(private val context: Context, data: List<SignGroup>?) : BaseExpandableListAdapter() {

    /**
     * Filled by the constructor and by setNewData. The elements of the lists passed in are added
     * to this list, so clearing it leaves the caller's list alone.
     */
    private val data = ArrayList<SignGroup>()

    init {
        if (data != null) this.data.addAll(data)
    }

    fun getData(): List<SignGroup> = data

    fun setNewData(list: List<SignGroup>?) {
        data.clear()
        if (list != null) data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Every child count and lookup goes through here, so a group with a null list has zero
     * children.
     */
    private fun children(groupPosition: Int): List<SignChild> = data[groupPosition].signChildList ?: emptyList()

    override fun getGroupCount(): Int = data.size

    override fun getChildrenCount(groupPosition: Int): Int = children(groupPosition).size

    override fun getGroup(groupPosition: Int): SignGroup = data[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): SignChild = children(groupPosition)[childPosition]

    /**
     * Ids are plain positions and hasStableIds reports false. Child ids repeat across groups: the
     * first child of every group is 0.
     */
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_sign_group, parent, false)
        val group = data[groupPosition]
        view.findViewById<TextView>(R.id.name).text = group.groupName
        view.findViewById<TextView>(R.id.num).text = children(groupPosition).size.toString()
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                              parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false)
        // A child without userPatientIdcard shows an empty name and passes nulls on to
        // getSexAndAge and the avatar loader.
        val patient = getChild(groupPosition, childPosition).userPatientIdcard
        view.findViewById<TextView>(R.id.name).text = patient?.name
        view.findViewById<TextView>(R.id.desc).text = Entity.getSexAndAge(patient?.sex, patient?.age)
        ImageLoader.loadPatientAvatar(view.findViewById<ImageView>(R.id.avatar), patient?.sex, patient?.headIcon)
        // Check and delete marks are hidden on each bind because the shared avatar row layout
        // carries them.
        view.findViewById<View>(R.id.checkbox).visibility = View.GONE
        view.findViewById<View>(R.id.delete).visibility = View.GONE
        return view
    }
}
