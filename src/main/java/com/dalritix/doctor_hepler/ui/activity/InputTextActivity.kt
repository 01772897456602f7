/*
 * A one-field text editor that is opened to get a result back. start and startByFragment build the
 * same intent, with a title and an initial text, and launch it with the caller's request code.
 * initView fills the field, puts the cursor at the end, and adds a save button that returns the
 * trimmed text and finishes. Leaving without saving sets no result here.
 */
package com.dalritix.doctor_hepler.ui.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseToolbarActivity

/**
 * Edits one text (allergies, taboo, a name) under the given title; saving returns it with result
 * code RESULT_CODE under RESULT_KEY.
 */
class InputTextActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_input_text

    override fun initView() {
        hideEmptyView()
        setTitle(intent.getStringExtra(EXTRA_TITLE))
        val edit = findViewById<EditText>(R.id.inputEdit)
        edit.setText(intent.getStringExtra(EXTRA_TEXT))
        // Putting the cursor after the preset text means typing appends to it; with no text extra
        // the field is empty and the cursor sits at 0.
        edit.setSelection(edit.text.length)
        addRightTextButton(getString(R.string.screens1_save)) {
            // The text is trimmed, so "  abc " comes back as "abc" and a blank entry as "". The
            // result code is RESULT_CODE, not RESULT_OK, so callers must check for that code.
            setResult(RESULT_CODE, Intent().putExtra(RESULT_KEY, edit.text.toString().trim()))
            finish()
        }
    }

    override fun initData() {
    }

    companion object {
        const val RESULT_CODE = 10
        const val RESULT_KEY = "result_key"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TEXT = "text"

        @JvmStatic
        fun start(activity: Activity, title: String, text: String?, requestCode: Int) {
            activity.startActivityForResult(intent(activity, title, text), requestCode)
        }

        @JvmStatic
        fun startByFragment(fragment: Fragment, title: String, text: String?, requestCode: Int) {
            fragment.startActivityForResult(intent(fragment.requireContext(), title, text), requestCode)
        }

        private fun intent(context: android.content.Context, title: String, text: String?) =
            Intent(context, InputTextActivity::class.java).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TEXT, text)
    }
}
