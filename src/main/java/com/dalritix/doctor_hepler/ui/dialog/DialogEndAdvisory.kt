/*
 * Shows a confirmation dialog with a heading and an optional second line, and calls onConfirmed
 * when the confirm button is tapped. The three constructor values are read in onViewCreated to
 * fill and wire the inflated view. onStart then gives the window a fixed width from dp2px and a
 * height that wraps its content. The class is open, so subclasses inherit this flow, and the other
 * overrides call super and pass lifecycle events to the analytics tracker.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.dp2px

import kotlinx.android.synthetic.main.dialog_end_video_advisory.view.*

import org.jetbrains.anko.wrapContent

open class DialogEndAdvisory (val text: String, val content : String, val onConfirmed: () -> Unit) :
    DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_end_video_advisory, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.showAdvisoryContent.text = text
        // An empty content string hides the second text view with GONE, so it takes no space. Any
        // other value, even one made only of spaces, is shown as it is.
        if (content.isEmpty())
        {
            view.showAdvisoryContent1.visibility = View.GONE
        }else
        {
            view.showAdvisoryContent1.text = content
        }
        view.confimButtonEndVideoAdvisory.setOnClickListener {
            dialog?.dismiss()
            // The dialog is dismissed first and onConfirmed runs after it, while the close symbol
            // only dismisses and never calls the callback.
            onConfirmed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view.closeSym.setOnClickListener {
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Both non-null assertions throw a NullPointerException if no dialog or window exists when
        // onStart runs.
        val thisDialog = dialog!!
        val window = thisDialog.window!!
        window.attributes = window.attributes?.apply {
            width = dp2px(context!!, 300F)
            height = wrapContent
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
