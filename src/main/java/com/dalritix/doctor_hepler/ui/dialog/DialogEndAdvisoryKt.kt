/*
 * Asks the user to pick one option from a radio group and hands the chosen button's label to
 * onConfimListener when confirm is tapped. The selected field is the state shared by two handlers:
 * the group's change listener overwrites it and the confirm handler reads it. onStart fixes the
 * window width from dp2px with a wrap-content height. The remaining overrides pass lifecycle
 * events to the analytics tracker.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.fragment.app.DialogFragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.dp2px

import kotlinx.android.synthetic.main.dialog_end_advisory.view.*

class DialogEndAdvisoryKt(val onConfimListener: (String) -> Unit) : DialogFragment() {

    // Holds a preset default label until the group reports a change. The listener is attached
    // after inflation, so if the layout pre-checks a button, confirming without touching the group
    // still passes this preset.
    var selected = "完成患者咨询"
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_end_advisory, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.group.setOnCheckedChangeListener { group, checkedId ->
            selected =  group.findViewById<RadioButton>(checkedId).text.toString()
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }

        view.confirmButton.setOnClickListener {
            // Unlike the cancel path, the listener runs before dismissal, so it is called while
            // the dialog is still showing.
            onConfimListener(selected)
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.cancel.setOnClickListener {
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val thisDialog = dialog!!
        val window = thisDialog.window!!
        window.attributes = window.attributes?.apply {
            width = dp2px(context!!, 300F)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
