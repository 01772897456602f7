/*
 * Shows a centred notice dialog of fixed size 270 by 235 dp, built from dialog_advisory_notice,
 * and forwards its lifecycle and visibility events to the analytics helper.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.dp2px

/**
 * Centred notice showing advisory_notice_tittle filled with tittle. Confirm runs onConfirm and
 * then dismisses. tittle travels in the arguments; onConfirm, like NoticeDialog's listener, does
 * not outlive a re-created dialog, whose confirm only dismisses.
 */
class AdvisoryNoticeDialog() : DialogFragment() {
    private var onConfirm: () -> Unit = {}
    constructor(tittle: String, onConfirm: () -> Unit) : this() {
        arguments = Bundle().apply { putString("tittle", tittle) }
        this.onConfirm = onConfirm
    }
    /**
     * requireArguments throws IllegalStateException when no arguments bundle exists, and the
     * no-arg constructor alone sets none; the "" default only covers a bundle without the key.
     */
    val tittle: String get() = requireArguments().getString("tittle", "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent the root's XML layout params are not applied, so the size comes from
        // the window attributes set in onStart.
        return inflater.inflate(R.layout.dialog_advisory_notice,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val format = context!!.getString(R.string.advisory_notice_tittle)
        // String.format fills the resource pattern's placeholder with tittle, so a %s pattern
        // receives the whole title text.
        val content = String.format(format,tittle)
        requireView().findViewById<TextView>(R.id.contentString).text = content
        requireView().findViewById<TextView>(R.id.noticeDialogConfirm).setOnClickListener { clicked ->
            onConfirm()
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        //设置宽高
        val window = dialog?.window
        // Tapping outside dismisses without reaching the confirm handler, so onConfirm does not
        // run on that path.
        dialog!!.setCanceledOnTouchOutside(true)
        val lp = window?.attributes
        // The size is written to the dialog window in onStart, after super.onStart, and dp2px
        // turns the dp values into pixels for this context.
        lp?.width = dp2px(context!!,270f)
        lp?.height = dp2px(context!!,235f)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
    }

    /**
     * This override and the three below call super first and then report the same event to
     * FragmentTrackHelper, so page analytics follow this dialog's visibility.
     */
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
