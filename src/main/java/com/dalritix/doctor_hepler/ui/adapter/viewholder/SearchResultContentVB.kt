/*
 * Renders one search hit in a MultiType list. Each bind first restores default visibility, then
 * fills the avatar, labels and text for one of three source types. The title prefers the first
 * highlighted fragment over the plain search title. A row tap passes the whole model to
 * clickListener, which is set through the secondary constructor or directly.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.ImageLoader
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.model.HomeRecommendModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener
import com.dalritix.doctor_hepler.ui.widget.calendarview.utils.setTextColorRes

import me.drakeet.multitype.ItemViewBinder

/**
 * With the empty constructor, clickListener stays null and taps do nothing.
 */
class SearchResultContentVB() : ItemViewBinder<HomeRecommendModel, SearchResultContentVH>() {

    override fun onBindViewHolder(holder: SearchResultContentVH, model: HomeRecommendModel) {
        // A null source matches no branch, so only the defaults and the title apply.
        val source = model.source
        //标题
        holder.title?.setHtmlText(getTitleStr(model))
        //默认显示状态
        defViewVisibility(holder)
        // Defaults are reset first because a holder may come back from a row of another type.
        when(source?.type) {
            "patientConsult" -> {
                //头像
                ImageLoader.loadPatientAvatar(holder.headPic, source.sex, source.patientAvatar)
                // Patient rows hide the title and show the same highlighted string in patientName
                // instead.
                holder.patientLl?.visibility = View.VISIBLE
                holder.title?.visibility = View.GONE
                //标签
                val labels = arrayListOf(Entity.getTypeText(source.businessType, source.signInitiatorId == User.getSelf().id) + "-" + Entity.getBusinessStatus(source.businessStatus))
                // A null tag adds nothing, and an empty tag splits into one empty label.
                val tags = source.tag?.split(",")?.toMutableList()
                labels.addAll(tags ?: arrayListOf() )
                // Only the tag labels, at positions after 0, get the alternate background and
                // color. The callback returns the data unchanged as the label text.
                holder.labelView?.setLabels(labels) { label, position, data ->
                    if (position > 0) {
                        label.setBackgroundResource(R.drawable.label_bg_4)
                        label.setTextColorRes(R.color.main_color)
                    }
                    data
                }
                //姓别年龄
                holder.ageAndSex?.text = Entity.getSexAndAge(source.sex?:"0", source.age)
                //患者姓名
                holder.patientName?.setHtmlText(getTitleStr(model))
            }
            "doctorTeam" -> {
                //头像
                ImageLoader.loadTeamDoctorAvatar(holder.headPic, null, source.teamAvatar)
                //标签
                source.tag?.replace(",", "/")?.let {tag ->
                    holder.labelView?.setLabels(arrayListOf(tag)) { label, position, data ->
                        if(position == 0) {
                            // All team tags go into one label, with "x,y" becoming "x/y", cut to
                            // one ellipsized line. A null tag leaves the cleared labels.
                            label.maxLines = 1
                            label.ellipsize = TextUtils.TruncateAt.END
                        }
                        data
                    }
                }
                //团队长
                holder.teamName?.text = "团队长：${source.leaderName ?: ""}"
                // The team leader line is shown only for team rows, because the defaults hide it.
                holder.teamName?.visibility = View.VISIBLE
            }
            "medicalTask" -> {
                // Gives up to two labels: the task type when it exists, and the receive state only
                // when isTask holds. A receiveFlag of "0" picks the first literal, and any other
                // value picks the second.
                val labels = arrayListOf<String>()
                Entity.getTaskTypeText(source)?.let {
                    labels.add(it)
                }
                if (Entity.isTask(source)) {
                    labels.add(if("0" == source.receiveFlag) "已领取" else "未领取")
                }
                holder.labelView?.setLabels(labels) { label, position, data ->
                    if (position > 0) {
                        label.setBackgroundResource(R.drawable.label_bg_4)
                        label.setTextColorRes(R.color.main_color)
                    }
                    data
                }
                // Task rows have no avatar.
                holder.headPic?.visibility = View.GONE
            }
        }
        // The listener is set again on each bind so a recycled row reports its current model.
        holder.itemView.setOnClickListener {
            clickListener?.onClick(model)
        }
    }

    private fun defViewVisibility(holder: SearchResultContentVH) {
        holder.title?.visibility = View.VISIBLE
        holder.patientLl?.visibility = View.GONE
        holder.teamName?.visibility = View.GONE
        holder.headPic?.visibility = View.VISIBLE
        // An empty list clears labels left over from the previous binding.
        holder.labelView?.setLabels(arrayListOf<String>()) { _, _, data -> data }
    }

    private fun getTitleStr(model: HomeRecommendModel): String {
        val title = model.source?.searchTitle ?: ""
        // firstOrNull returns null for an empty highlight list, so this falls back to searchTitle
        // and then to an empty string.
        return model.highlight?.content?.firstOrNull() ?: title
    }

    /**
     * Stores the listener that row taps report to.
     */
    constructor(clickListener: OnViewClickListener) : this() {
        this.clickListener = clickListener
    }

    var clickListener: OnViewClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SearchResultContentVH {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = inflater.inflate(R.layout.item_content_search_result, parent, false)
        return SearchResultContentVH(view)
    }

}
