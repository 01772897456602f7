/*
 * A contact-details block whose layout is picked by an integer read from the view's styled
 * attributes. Type 6 and type 7 each inflate their own layout. Any other type inflates nothing,
 * and because every later lookup is null-safe, those views show nothing and get no listeners. When
 * a layout exists, the email, phone and work-time texts are filled from Config, and tapping the
 * phone text starts a service call.
 */
package com.dalritix.doctor_hepler.ui.customView

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.Config
import com.dalritix.doctor_hepler.common.IntentHelper

class ServicePersonnelView(context: Context, attributeSet: AttributeSet?) :
        LinearLayout(context, attributeSet) {
    private var layoutType = 0
    private var myView:  View?= null
    private var mContext = context

    constructor(context: Context) : this(context, null)

    init {
        val attrs = context.theme.obtainStyledAttributes(
                attributeSet,
                R.styleable.ServicePersonnelView, 0, 0)
        // The value is read from index 1 of the ServicePersonnelView styleable array and defaults
        // to 0 when the attribute is absent.
        layoutType = attrs.getInteger(1, 0)
        // A TypedArray must be recycled after reading, so the value is read before this call.
        attrs.recycle()
        myView = when (layoutType) {
            6 -> {
                val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                mInflater.inflate(R.layout.layout_service_view, this)
            }
            7 -> {
                val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                mInflater.inflate(R.layout.view_service_personnel1, this)
            }
            else -> {
                null
            }
        }
        initView()
    }


    private fun initView() {
        val emailTv = myView?.findViewById<TextView>(R.id.emailTv)
        // This id comes from the com.yikangzs.ykyunyi R class, not from this module's R.
        val phoneTv = myView?.findViewById<TextView>(com.yikangzs.ykyunyi.R.id.phoneTv)
        val workTimeView = myView?.findViewById<TextView>(R.id.workTimeView)
        emailTv?.text = Config.SERVICE_EMAIL
        phoneTv?.text = Config.SERVICE_PHONE
        // Only types 6 and 7 have a layout. In practice, type 6 gets the form without parentheses
        // and type 7 falls to else, which gets the parenthesised form.
        workTimeView?.text = when (layoutType) {
            0 -> {
                "（工作日：${Config.SERVICE_WORK_TIME}）"
            }
            1, 5, 6 -> {
                "工作日${Config.SERVICE_WORK_TIME}"
            }
            2, 3, 4 -> {
                "（工作日：${Config.SERVICE_WORK_TIME}）"
            }
            else -> {
                "（工作日：${Config.SERVICE_WORK_TIME}）"
            }
        }

        emailTv?.setOnClickListener {
        }

        phoneTv?.setOnClickListener {
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException on tap.
            IntentHelper.callService(mContext as Activity)
        }
    }
}
