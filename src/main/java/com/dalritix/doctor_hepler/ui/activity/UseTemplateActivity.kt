/*
 * Shows one prescription template passed in as JSON, lists its items, sums their unit prices, and
 * returns the template to the caller once the user confirms. start serializes the template with
 * Gson and init deserializes it from the same "data" key, so both sides must keep that key and
 * type in step. On confirmation the template goes back as JSON under "data" with RESULT_OK.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.model.TemplateItem
import com.dalritix.doctor_hepler.ui.adapter.MedicineListAdapter2
import com.dalritix.doctor_hepler.ui.dialog.DialogShowUseTemplate

import kotlinx.android.synthetic.main.activity_use_template.*
import org.jetbrains.anko.startActivity

class UseTemplateActivity : BaseActivity() {

    /**
     * Set from the intent in init; reading it before init runs throws, because it is lateinit.
     */
    lateinit var template: TemplateItem
    var isMedicine: Boolean = true

    companion object {
        fun start(context: Context, templateItem: TemplateItem, isMedicine: Boolean) {
            context.startActivity<UseTemplateActivity>(
                "data" to Gson().toJson(templateItem),
                "isMedicine" to isMedicine
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_use_template

    override fun init(savedInstanceState: Bundle?) {
        toolbarInUseTemplate.setTitle("模板详情")
        toolbarInUseTemplate.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val json = intent.getStringExtra("data")
        template = Gson().fromJson<TemplateItem>(json, TemplateItem::class.java)
        // Overwrites the field's default of true; if the caller gave no "isMedicine" extra this
        // becomes false, which also picks the kind label and the adapter mode.
        isMedicine = intent.getBooleanExtra("isMedicine", false)
        templateName.text = template.name
        val kindName = if(isMedicine) "药品" else "器械"

        val adapter = MedicineListAdapter2(isMedicine = isMedicine)

        var money = 0f
        medicineCount.text = "共${template.prescriptionInfoTemplateList.size}种${kindName}"
        template.prescriptionInfoTemplateList.forEach {
            money += it.unitPrice.toFloat()
        }

        // The summed prices are divided by 100 and shown with two decimals; for example, unit
        // prices 1250 and 350 sum to 1600 and display as 16.00.
        allPrice.text = "参考合计：" + String.format("%.2f", money / 100) + "元"
        medicineRecyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter.bindToRecyclerView(medicineRecyclerView)
        adapter.setNewData(template.prescriptionInfoTemplateList)

        useTemplateText.setOnClickListener {
            val dialogFragment = DialogShowUseTemplate {
                // Runs only when the dialog invokes its callback; the whole template, not just its
                // name, is returned to the caller.
                setResult(RESULT_OK, Intent().putExtra("data", Gson().toJson(template)))
                finish()
            }
            val bundle = Bundle().apply {
                putString("templateName", template.name)
            }
            dialogFragment.arguments = bundle
            dialogFragment.show(supportFragmentManager, null)
        }
    }
}
