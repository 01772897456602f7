/*
 * Shows a dialog that either closes or confirms, and runs the caller's onConfirm lambda only when
 * the confirm button is tapped. onCreateView inflates the layout and onViewCreated wires the two
 * buttons. onStart runs once the dialog window exists and stretches that window to full width with
 * a transparent background. The remaining lifecycle overrides call super first and then pass each
 * event to the analytics fragment tracker.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R

import kotlinx.android.synthetic.main.dialog_delete_role.view.*

class DialogDeleteRole(val onConfirm: () -> Unit) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_delete_role, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.closeButton.setOnClickListener {
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        view.confirmButton.setOnClickListener {
            // Dismissal is requested before onConfirm runs, and the click is recorded only after
            // the callback returns, so an exception in onConfirm skips the tracking call.
            dialog?.dismiss()
            onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Clearing the window background leaves only the inflated layout visible. The edited
            // params are assigned back to the window because changing the returned object alone
            // does not resize it.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes = it.attributes?.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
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
