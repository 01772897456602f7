/*
 * General notice dialog whose content, title and confirm label come from fragment arguments under
 * the companion keys, with callbacks attached through the two setter methods. Tapping confirm or
 * the cancel icon dismisses the dialog first, then invokes the matching callback if one was set.
 * onStart makes the window background transparent, lets an outside tap dismiss the dialog, and
 * sizes the window to a fixed dp width centred on screen.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.yikangzs.ykyunyi.R
import com.dalritix.doctor_hepler.common.dp2px

class NoticeDialog : DialogFragment() {
    companion object {
        val TITTLE_KEY = "tittle"
        val CONTENT_KEY = "content"
        val CONFIRM_KEY = "confirm"

    }

    /**
     * Both callbacks are optional; when one is null its button only dismisses the dialog.
     */
    private var listener :(() -> Unit)? = null
    private var listenerCancel :(() -> Unit)? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.dialogContent).apply {
            text = arguments?.getString(CONTENT_KEY)
        }
        val tittle = arguments?.getString(TITTLE_KEY)
        val confirm = arguments?.getString(CONFIRM_KEY)
        // Title and confirm label replace the layout's own text only when an argument was
        // supplied. Content is always assigned, so a missing content argument leaves that view
        // empty.
        if (tittle != null) view.findViewById<TextView>(R.id.dialogTittle).text = tittle
        if (confirm != null) view.findViewById<TextView>(R.id.confirm).text = confirm
        view.findViewById<ImageView>(R.id.cancel).setOnClickListener {
            dialog?.dismiss()
            listenerCancel?.invoke()
        }
        view.findViewById<Button>(R.id.confirm).setOnClickListener {
            dialog?.dismiss()
            listener?.invoke()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(com.dalritix.doctor_hepler.R.layout.dialog_notice, null);
    }
    fun setOnConfirmListener(listener: () -> Unit) {
        this.listener = listener
    }
    fun setOnCancelListener(listener: () -> Unit){
        this.listenerCancel = listener

    }

    override fun onStart() {
        super.onStart()
         //dialog背景设为透明
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)

        //获得dialog的window窗口
        val window = dialog?.window
        val dialog = dialog!!
        // An outside tap dismisses the dialog without invoking either callback.
        dialog.setCanceledOnTouchOutside(true)
        val params = window?.attributes
        //设置窗口宽度，无context时使用默认值
        params?.width = context?.dp2px(270f) ?: 500
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }

}
