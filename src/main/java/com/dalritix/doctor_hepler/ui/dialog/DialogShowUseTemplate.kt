/*
 * Confirmation dialog asking whether to pick a template, with the template name from the fragment
 * arguments highlighted. The confirm button dismisses the dialog and then runs the callback passed
 * to the constructor. The close icon only dismisses.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalritix.doctor_hepler.R

class DialogShowUseTemplate(val onConfirm: () -> Unit) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_show_invited,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val templateName = arguments?.getString("templateName")
        // The text before the name is four characters and the text after it is two, so the span
        // runs from 4 to length minus 2. For a three-character name the text is nine characters
        // long, and indices 4 through 6 get the colour.
        val spString = SpannableString("确定选择${templateName}吗？")
        // 高亮模板名称部分
        spString.setSpan(
            ForegroundColorSpan(Color.parseColor("#F8B751")),
            4,
            spString.length -2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view.findViewById<TextView>(R.id.contentText).text = spString
        view.findViewById<TextView>(R.id.continueButton).text = "确定"
        view.findViewById<TextView>(R.id.continueButton).setOnClickListener {
            dialog?.dismiss()
            onConfirm()
        }
        view.findViewById<ImageView>(R.id.coloseSym).setOnClickListener {
            dialog?.dismiss()
        }
    }

}
