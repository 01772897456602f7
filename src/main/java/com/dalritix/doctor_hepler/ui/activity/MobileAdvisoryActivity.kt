/*
 * Shows a titled screen with a back button and a pager of fragments tied to tabs labelled pending
 * and done. Subclasses can override getLists and getTittle to supply other pages and another title
 * while keeping the same layout and tab wiring.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.ui.fragment.work.MobileAdvisoryFragmentDealed
import com.dalritix.doctor_hepler.ui.fragment.work.MobileAdvisoryFragmentDealing

open class MobileAdvisoryActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        findViewById<QMUITopBarLayout>(R.id.toolbarMobileAdvisory).setTitle(getTittle())
        findViewById<QMUITopBarLayout>(R.id.toolbarMobileAdvisory).addLeftBackImageButton().setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // getLists() builds a fresh list on every call, so each createFragment returns a new
        // fragment instance, and getItemCount rebuilds the list only to count it.
        findViewById<ViewPager2>(R.id.viewPager2InMobileAdvisory).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = getLists().size

            override fun createFragment(position: Int): Fragment = getLists()[position]
        }

        // Tab labels are picked by page position, so an override of getLists that returns more
        // than two fragments would index past the end of this list.
        val tabName = listOf("待处理", "已完成")
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayoutInMobileAdvisory),
            findViewById<ViewPager2>(R.id.viewPager2InMobileAdvisory)
        ) { tab, position ->
            tab.text = tabName[position]
        }.attach()

    }

    open fun getLists(): List<Fragment> = listOf(MobileAdvisoryFragmentDealing(), MobileAdvisoryFragmentDealed())

    override fun getLayoutId(): Int {
        return R.layout.activity_mobile_advisory
    }

    /**
     * Default toolbar title; subclasses override it to rename the screen.
     */
    open fun getTittle() = "电话咨询"

}
