/*
 * Inflates the SMS help layout into this LinearLayout and sets its about text to a fixed prompt.
 */
package com.dalritix.doctor_hepler.ui.customView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.dalritix.doctor_hepler.R

class SmsHelperView(context: Context, attributeSet: AttributeSet?)
    :
        LinearLayout(context, attributeSet) {
    private var mContext = context

    constructor(context: Context) : this(context, null)

    init {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.view_sms_help_view, this)
        initView()

    }

    private fun initView() {
        findViewById<TextView>(R.id.aboutView).apply {
            text = "获取验证码遇到问题？"
            // 4 is View.INVISIBLE, so the prompt is hidden but still keeps its space in the
            // layout.
            visibility = 4
        }
    }

}
