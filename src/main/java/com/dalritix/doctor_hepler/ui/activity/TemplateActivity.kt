/*
 * Lets the user pick templates from three tabbed lists (all, medicine, equipment), each a
 * TemplateFragment given the select type passed to start, or -1 when that extra is absent. init
 * wires the top bar, a search entry, the pager and a confirm dialog, and registers the activity
 * with EventBus; onDestroy unregisters it, so the two calls must stay paired. Any
 * "onTemplateModify" event closes the page.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.ui.adapter.MyViewPageAdapter
import com.dalritix.doctor_hepler.ui.dialog.SelectedDialog
import com.dalritix.doctor_hepler.ui.fragment.mine.TemplateFragment

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 其他页面使用模板功能时现在选择模板类型的页面
 */
class TemplateActivity : BaseActivity() {

    companion object {
        //所有模板
        val SHOW_ALL_TEMPLATE =0
        //只显示药品模板
        val SHOW_MEDICINE_TEMPLATE=1
        //只显示器材模板
        val SHOW_EQUIPMENT_TEMPLATE = 2

        /**
         * Intent extra key written by start and read back in init.
         */
        val SELECT_TEMPLATE_TYPE = "select_type"

        @JvmStatic
        fun start(context: Context,selectType: Int){
            val intent = Intent(context, TemplateActivity::class.java).apply {
                putExtra(SELECT_TEMPLATE_TYPE, selectType)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Stays -1 until init reads the extra, and -1 is also the fallback when the extra was never
     * put.
     */
    var selectedType = -1
    lateinit var dialog: SelectedDialog

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        findViewById<QMUITopBarLayout>(R.id.toolbar).setTitle(getString(R.string.medicine_template))
        findViewById<QMUITopBarLayout>(R.id.toolbar).addLeftBackImageButton().setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        // Tab titles, handed to MyViewPageAdapter together with the three fragments below.
        val tittleList = resources.getStringArray(R.array.template_list_tittle)

        findViewById<RelativeLayout>(R.id.topLayout).setOnClickListener {
            SearchTemplateByName.start(this,false,-1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        selectedType = intent.getIntExtra(SELECT_TEMPLATE_TYPE,-1)
        // All three fragments get the same selectedType and differ only in which template set they
        // show.
        val fragmentList = arrayOf<Fragment>(
            TemplateFragment(SHOW_ALL_TEMPLATE,selectedType)
            , TemplateFragment(SHOW_MEDICINE_TEMPLATE,selectedType)
            , TemplateFragment(SHOW_EQUIPMENT_TEMPLATE,selectedType)
        ).toList()
        findViewById<ViewPager>(R.id.viewPager).adapter = MyViewPageAdapter(supportFragmentManager, tittleList, fragmentList)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        findViewById<FrameLayout>(R.id.confirmButton).setOnClickListener {
            // A new dialog is created on every click and replaces the previous field value; its
            // listener ignores the chosen option and only dismisses.
            dialog = SelectedDialog()
            dialog.setListener { _ ->
                dialog.dismiss()
            }
            val bundle = Bundle()
            // Arguments carry the dialog title and the two option labels for medicine and
            // equipment.
            bundle.putString("tittle",getString(R.string.dialog_selected_tittle))
            bundle.putString("selectedOne",getString(R.string.selecte_medicine))
            bundle.putString("selectedTwo",getString(R.string.selecte_equi))
            dialog.arguments = bundle
            supportFragmentManager.let { dialog.show(it,dialog.javaClass.simpleName) }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }


    }


    override fun getLayoutId(): Int {
      return R.layout.activity_template
    }


    /**
     * The String payload is unused; any post with this tag finishes the activity, but only while
     * it is registered between init and onDestroy.
     */
    @Subscriber(tag = "onTemplateModify")
    fun onChange(data : String){
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


}
