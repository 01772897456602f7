/*
 * Splits a list of medical asset tasks into pages of eight and serves each page to a ViewPager as
 * a four-column RecyclerView grid. All page views are built up front in getPageViews and kept in
 * mViews; instantiateItem and destroyItem only attach and detach them. A tap on a grid item first
 * goes through checkAuthInfo for task types in needCheckList, and then jumpWebPage opens either a
 * web page or the item's native jump. setData rebuilds every page, and POSITION_NONE makes the
 * pager recreate them.
 */
package com.dalritix.doctor_hepler.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration
import com.dalritix.doctor_hepler.common.Callback
import com.dalritix.doctor_hepler.common.IntentHelper
import com.dalritix.doctor_hepler.common.JumpHelper
import com.dalritix.doctor_hepler.http.ApiService
import com.dalritix.doctor_hepler.model.MedicalAssetModel
import com.dalritix.doctor_hepler.model.User
import com.dalritix.doctor_hepler.ui.activity.TaskWebActivity

import me.jessyan.autosize.utils.AutoSizeUtils

class MyWorkstationVPAdapter() : PagerAdapter() {

    private var mViews = ArrayList<View>()
    /**
     * Only the secondary constructor sets this, so building pages after the no-arg constructor
     * reads it uninitialized and throws.
     */
    private lateinit var context: Context
    private val needCheckList = arrayListOf("fusion_task", "case", "qr")
    private var tabList: List<MedicalAssetModel>? = null

    constructor(tabList: List<MedicalAssetModel>, context: Context) : this() {
        this.tabList = tabList
        this.context = context
        getPageViews(tabList)
    }

    private fun getPageViews(tabList: List<MedicalAssetModel>) {
        if (tabList.isNotEmpty()) {
            // Eight items per page fill two rows of the four-column grid: 19 items give pages of
            // 8, 8 and 3, and an empty list gives no pages.
            tabList.chunked(8).forEach { list ->
                mViews.add(initRecyclerView(list))
            }
        }
    }

    fun setData(tabList: List<MedicalAssetModel>) {
        this.tabList = tabList
        mViews.clear()
        getPageViews(tabList)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mViews.size

    /**
     * Every page is reported as gone, so after setData the pager destroys the old pages and
     * instantiates the rebuilt views.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViews[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }


    private fun initRecyclerView(list: List<MedicalAssetModel>): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        val adapter = MyTaskAdapter()
        recyclerView.setHasFixedSize(true)
        val dp20 = AutoSizeUtils.dp2px(context, 20f)
        recyclerView.addItemDecoration(SpacingDecoration(0, dp20, false))
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as MedicalAssetModel
            checkAuthInfo(item) {
                jumpWebPage(item)
            }
        }
        adapter.setNewData(list)
        return recyclerView
    }

    private fun checkAuthInfo(item: MedicalAssetModel, callback: Callback) {
        // Only listed task types need the job and ID check, and then the callback runs as that
        // check decides; every other type proceeds at once.
        val check = needCheckList.contains(item.taskType)
        if (check) {
            IntentHelper.checkJobAndIdNumber(context, callback)
        } else {
            callback.call()
        }
    }

    private fun jumpWebPage(item: MedicalAssetModel) {
        // The cast requires the adapter to have been built with an Activity context.
        val checkJumpForKey = JumpHelper.checkJumpForKey(context as Activity, item.appSourceVersionListVO?.sourceKey)
        if (item.jumpFlag == 1 && checkJumpForKey && hasPermissions()) {
            val param = item.jumpH5Url?.let {
                var url = ApiService.formatExecutorUrl(it)
                if ("pop_promotion" == item.taskType) {
                    url += "&representId=${User.getSelf().id}&source=lead_doctor"
                }
                TaskWebActivity.startPage(context, url, null)
            }
            // When jumpH5Url is null the let block is skipped, param is null and the item's native
            // jump runs instead.
            param ?: item.jumpNative.invoke()
        }
    }

    private fun hasPermissions(): Boolean {
        return true
    }
}
