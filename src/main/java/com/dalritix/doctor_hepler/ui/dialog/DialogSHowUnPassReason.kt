/*
 * Displays a rejection reason in a centered, fixed-width dialog, with a modify action that closes
 * the dialog and then hands control back through onModifySelected. The reason text is set when the
 * view is created. Window size and cancel-on-outside-touch are applied in onStart, once the dialog
 * window exists.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.dp2px

class DialogSHowUnPassReason(val reason:String, val onModifySelected:()->Unit) : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.show_unpass_reason, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.modifyText).setOnClickListener {
            dialog?.dismiss()
            onModifySelected.invoke()
        }
        requireView().findViewById<TextView>(R.id.reasonText).text = reason
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val dialogWindow = dialog?.window
        requireDialog().setCanceledOnTouchOutside(true)
        val lp = dialogWindow?.attributes
        lp?.let {
            // 347 dp is converted to pixels for the current screen density, because window layout
            // attributes take pixel sizes.
            it.width = requireContext().dp2px(347F);
            it.height = WindowManager.LayoutParams.WRAP_CONTENT;
            it.gravity = Gravity.CENTER;
        }
        dialogWindow?.setAttributes(lp);
    }
}
