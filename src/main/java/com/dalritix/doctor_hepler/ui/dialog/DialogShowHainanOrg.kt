/*
 * Centered notice dialog whose only wired action, the confirm button, runs onConfirm. onStart
 * sizes the window to its content and turns off dismissal by an outside touch, so a stray tap
 * cannot close it.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalritix.doctor_hepler.R

class DialogShowHainanOrg(val onConfirm: () -> Unit):DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_show_hainan_org, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.confirmButtonJoin).setOnClickListener {
            // The dialog is not dismissed here; it stays visible unless onConfirm closes it.
            onConfirm.invoke()
        }
    }
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val dialogWindow = dialog?.window
        // This is done in onStart because requireDialog throws if the dialog has not been created
        // yet.
        requireDialog().setCanceledOnTouchOutside(false)
        val lp = dialogWindow?.attributes
        lp?.let {
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            it.height = WindowManager.LayoutParams.WRAP_CONTENT;
            it.gravity = Gravity.CENTER;
        }
        dialogWindow?.setAttributes(lp)
    }
}
