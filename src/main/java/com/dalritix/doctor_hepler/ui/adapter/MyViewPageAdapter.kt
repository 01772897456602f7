/*
 * Pairs fragments and titles by position. The page count comes from the fragments alone, and
 * getOrNull gives a null title where titles is shorter; for example, 3 fragments with 2 titles
 * leave page 2 untitled.
 */
package com.dalritix.doctor_hepler.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Fragment pages with the tab titles given in the same order.
 */
class MyViewPageAdapter(
    fm: FragmentManager,
    private val titles: Array<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
