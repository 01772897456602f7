/*
 * Binds a fixed notice row into a multitype list: onCreateViewHolder inflates the notice layout
 * and onBindViewHolder leaves it as it is.
 */
package com.dalritix.doctor_hepler.team.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.TeamGroupModel
import me.drakeet.multitype.ItemViewBinder

/**
 * The notice row (isAlertView) shown above unverified members; its text is fixed in the layout.
 */
class TeamAlertViewAdapter : ItemViewBinder<TeamGroupModel, TeamAlertViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.item_team_alert_view, parent, false))

    /**
     * Nothing is bound, so a recycled row needs no reset.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: TeamGroupModel) {
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
