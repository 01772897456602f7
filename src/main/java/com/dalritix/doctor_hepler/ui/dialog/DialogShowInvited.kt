/*
 * Confirms that an invitation was sent, naming the invited doctor from the userName argument.
 * Continue only dismisses, while the close icon dismisses and then runs onClose.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalritix.doctor_hepler.R

class DialogShowInvited(val onClose: () -> Unit):DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_show_invited, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The caller must put userName into arguments before showing the dialog; if arguments or
        // the key is missing, the string template inserts the text null.
        val uName = arguments?.getString("userName")
        view.findViewById<TextView>(R.id.contentText).setText("您的邀请已经发送给${uName}医生")
        view.findViewById<TextView>(R.id.continueButton).setOnClickListener {
            dialog?.dismiss()
        }
        view.findViewById<ImageView>(R.id.coloseSym).setOnClickListener {
            dialog?.dismiss()
            onClose.invoke()
        }
    }
}
