/*
 * A static starter puts the field type in the intent, and initView reads it back and picks the
 * title from it. It then adds a save button that posts the trimmed text with that type and
 * finishes the screen. The screen is started without asking for a result, so the caller gets the
 * text only by subscribing to the "onStateText" tag.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity
import org.simple.eventbus.EventBus

/**
 * Writes the diagnosis (type 1), allergies (2) or taboo (3) of a prescription; saving posts the
 * text as a StateText under the tag "onStateText".
 */
class StateTextActivity : BaseToolbarActivity() {

    /** What was written, and for which field. */
    data class StateText(val type: Int, val text: String)

    override fun getLayoutId(): Int = R.layout.activity_input_text

    override fun initView() {
        hideEmptyView()
        // A missing extra reads as TYPE_DIAGNOSIS, and the title's else branch covers every value
        // other than 2 and 3.
        val type = intent.getIntExtra(EXTRA_TYPE, TYPE_DIAGNOSIS)
        setTitle(getString(when (type) {
            TYPE_ALLERGY -> R.string.screens1_allergy
            TYPE_TABOO -> R.string.screens1_taboo
            else -> R.string.screens1_diagnosis
        }))
        val edit = findViewById<EditText>(R.id.inputEdit)
        addRightTextButton(getString(R.string.screens1_save)) {
            // Trimming means whitespace-only input posts an empty string.
            EventBus.getDefault().post(StateText(type, edit.text.toString().trim()), "onStateText")
            finish()
        }
    }

    override fun initData() {
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        const val TYPE_DIAGNOSIS = 1
        const val TYPE_ALLERGY = 2
        const val TYPE_TABOO = 3

        @JvmStatic
        fun startToDiagnosis(activity: Activity) = start(activity, TYPE_DIAGNOSIS)

        @JvmStatic
        fun startToAllergy(activity: Activity) = start(activity, TYPE_ALLERGY)

        @JvmStatic
        fun startToTaboo(activity: Activity) = start(activity, TYPE_TABOO)

        private fun start(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, StateTextActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
