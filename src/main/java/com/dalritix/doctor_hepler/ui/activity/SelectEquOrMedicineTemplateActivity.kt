/*
 * Hosts a TemplateFragment that lists medicine or equipment templates under a search box. The type
 * comes from the static selecteType set by the start functions. Search text is not handed to the
 * fragment directly; it is broadcast on EventBus under the tag "onSearchByName". The "noAdd" extra
 * both hides the add button and is forwarded to the fragment as "showModify", along with the
 * patient id.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseActivity
import com.dalritix.doctor_hepler.ui.fragment.mine.TemplateFragment

import kotlinx.android.synthetic.main.activity_nurse_select_equ.*
import org.jetbrains.anko.startActivity
import org.simple.eventbus.EventBus

class SelectEquOrMedicineTemplateActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_nurse_select_equ

    override fun init(savedInstanceState: Bundle?) {
        val title = if (selecteType == SELECT_MEDICINE)
            getString(R.string.medicine_list)
        else
            getString(R.string.instrument_list)

        editText1.hint = "搜索处方单"
        // A search is posted only on Enter key-up with non-empty text. Key-down events and empty
        // text return false, so they are not consumed.
        editText1.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
                && editText1.text.toString().isNotEmpty()) {
                EventBus.getDefault().post(editText1.text.toString(), "onSearchByName")
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        editText1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // When the field becomes empty, the empty string is posted so subscribers can drop
                // their filter, and the clear button is hidden.
                if (s.toString().isNullOrEmpty()) {
                    EventBus.getDefault().post(editText1.text.toString(), "onSearchByName")
                    clearEditText.visibility = View.INVISIBLE
                } else {
                    clearEditText.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        clearEditText.setOnClickListener {
            // Setting empty text fires afterTextChanged above, which both posts the empty search
            // and hides this button.
            editText1.setText("")
        }
        cancelClick.setOnClickListener { finish() }
        // requireArguments throws if the fragment has no arguments, so this relies on the
        // constructor creating them.
        var fragment = TemplateFragment(selecteType, selecteType)
        fragment.requireArguments().apply {
            // The default is true, so only startWithNoAdd turns modification off. Launches through
            // start keep it on.
            putBoolean("showModify", intent.getBooleanExtra(SHOW_ADD_SYM, true))
            putString("patient_id", intent.getStringExtra("patient_id"))
        }
        if (!intent.getBooleanExtra(SHOW_ADD_SYM, true)) {
            addText.visibility = View.GONE
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_layout, fragment, "TAG").commit()
        addText.setOnClickListener {

            // The editor is opened without a "data" extra, so it starts a new template of the
            // current type.
            if (selecteType == SELECT_MEDICINE)
                startActivity(Intent(this, AddMedicineTemplateActivity::class.java))
            else
                startActivity(Intent(this, AddEquipmentTemplateActivity::class.java))
        }

    }

    companion object {
        const val SELECT_MEDICINE = 1
        const val SELECT_EQU = 2
        const val SHOW_ADD_SYM = "noAdd"
        const val PATIENT_ID = "patient_id"
        /**
         * Static and shared across launches. Its initial value of 0 matches neither constant, so
         * it takes the non-medicine branches: the equipment editor.
         */
        var selecteType = 0

        fun start(context: Context, type: Int) {
            // Delegates with a null patient id, so the fragment's "patient_id" argument is null.
            start(context,type, null)
        }


        fun start(context: Context, type: Int, patientId: String?) {
            selecteType = type
            context.startActivity<SelectEquOrMedicineTemplateActivity>(
                PATIENT_ID to patientId
            )
        }

        /**
         * No patient id is passed here, so the fragment receives null for it.
         */
        fun startWithNoAdd(context: Context, type: Int) {
            selecteType = type
            context.startActivity<SelectEquOrMedicineTemplateActivity>(
                SHOW_ADD_SYM to false
            )
        }
    }
}
