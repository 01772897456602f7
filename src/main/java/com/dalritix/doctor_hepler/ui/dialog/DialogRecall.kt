/*
 * Shows the outcome of a prescription recall as a dialog, choosing its title and body text from
 * isSuccess. On failure the resubmit button is hidden. On success that button calls the optional
 * onResubmit. The close icon always dismisses.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalritix.doctor_hepler.R

class DialogRecall(val isSuccess: Boolean, val onResubmit: (() -> Unit)?) : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent means the root view's XML layout params are not applied, so
        // sizing is left to the dialog window.
        return inflater.inflate(R.layout.dialog_recall, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isSuccess){
            view.findViewById<TextView>(R.id.content).setText("您已成功撤回该处方，如果需要重新提交审核点击重新提交按钮进行修改并提交！")
            view.findViewById<TextView>(R.id.tittle).setText("撤回成功")
        }else{
            view.findViewById<TextView>(R.id.content).setText("由于该处方已被审核，您的撤回失败！")
            view.findViewById<TextView>(R.id.tittle).setText("撤回失败")
            view.findViewById<TextView>(R.id.reSubmit).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.closeSym).setOnClickListener {
            dismiss()
        }
        // The dialog is not dismissed here, so it stays open unless onResubmit closes it; a null
        // callback makes the tap do nothing.
        view.findViewById<TextView>(R.id.reSubmit).setOnClickListener {
            onResubmit?.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        // A color value of 0 is fully transparent, so the layout's own background shows instead of
        // the default window frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }
}
