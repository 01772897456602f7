/*
 * Hosts the medicine kit as a tabbed ViewPager with four MedicalKitFragment pages, each told which
 * list to show through a "MEDICAL_TYPE" argument. initView links the tab bar to the pager, and
 * initData builds the pager adapter and the add button. The add button opens the medicine search
 * screen and is hidden when Entity.notDoctor() returns true.
 */
package com.dalritix.doctor_hepler.medical.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import com.dalritix.doctor_hepler.http.Entity
import com.dalritix.doctor_hepler.ui.adapter.MedicalKitPageAdapter

class MedicalKitActivity : BaseToolbarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MedicalKitActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medical_kit
    }

    override fun initView() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tab titles come from the pager adapter, and the link also picks up an adapter attached
        // later, as in initData.
        tabLayout.setupWithViewPager(findViewById(R.id.viewpager))
    }

    override fun initData() {
        title = "我的药箱"
        hideEmptyView()
        val rightBtn = addRightImageButton(R.mipmap.icon_add_medical) {
            SearchMedicalActivity.start(this)
        }
        if (Entity.notDoctor()) {
            rightBtn.visibility = View.GONE
        }
        // Tab order follows this array, so the codes "0", "1", "7" and "4" go to the first through
        // fourth tabs.
        arrayOf(
            medicalKitFragment("0"),
            medicalKitFragment("1"),
            medicalKitFragment("7"),
            medicalKitFragment("4")
        ).let {
            MedicalKitPageAdapter(
                supportFragmentManager,
                it.toMutableList()
            )
        }.run {
            // With four pages, this limit keeps every fragment alive instead of recreating them
            // when the user swipes between tabs.
            findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 4
            findViewById<ViewPager>(R.id.viewpager).adapter = this

        }
    }

    private fun medicalKitFragment(table: String): Fragment {
        val bundle = Bundle()
        val fragment = MedicalKitFragment()
        // The code is carried in the arguments bundle, which the framework keeps when it recreates
        // the fragment.
        bundle.putString("MEDICAL_TYPE", table)
        fragment.arguments = bundle
        return fragment
    }

}
