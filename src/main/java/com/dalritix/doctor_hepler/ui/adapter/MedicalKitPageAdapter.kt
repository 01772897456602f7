/*
 * Serves the given fragments by position, and with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
 * shown page is resumed. A fragment that doesn't implement FragmentPage gets a null title.
 */
package com.dalritix.doctor_hepler.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalritix.doctor_hepler.base.FragmentPage

/**
 * The medical kit tabs; each page names its own tab through FragmentPage.
 */
class MedicalKitPageAdapter(fm: FragmentManager, private val fragments: MutableList<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = (fragments[position] as? FragmentPage)?.getTitle()
}
