package com.dalritix.doctor_hepler.ui.activity

import com.google.android.material.tabs.TabLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.model.ContentLabelModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The college screen shows its course labels twice: as tabs in the list header (mTabLayout) and as
 * a pinned copy above the list (topTabLayout). Picking a tab in either selects the same position
 * in the other and, when the label changed, reloads the course list for it from page 1.
 */
abstract class CollegeTabSelectedListener(private val activity: CollegeActivity) : TabLayout.OnTabSelectedListener {

    /** The tab bar kept in step with the one this listener is on. */
    abstract fun otherTabLayout(): TabLayout?

    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.tabSelectPosition = tab.position
        otherTabLayout()?.let {
            if (it.selectedTabPosition != tab.position) it.getTabAt(tab.position)?.select()
        }
        val labelId = (tab.tag as? ContentLabelModel)?.id
        if (labelId != activity.labelId) {
            activity.labelId = labelId
            activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.let { activity.onRefresh(it) }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}

/** On the pinned tab bar (topTabLayout); keeps the header tabs in step. */
open class TopTabSelectedListener(private val activity: CollegeActivity) : CollegeTabSelectedListener(activity) {
    override fun otherTabLayout(): TabLayout? = activity.mTabLayout
}

/** On the list header's tab bar (mTabLayout); keeps the pinned tabs in step. */
open class ClassifyTabSelectedListener(private val activity: CollegeActivity) : CollegeTabSelectedListener(activity) {
    override fun otherTabLayout(): TabLayout? = activity.findViewById(R.id.topTabLayout)
}
