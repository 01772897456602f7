/*
 * Two-choice dialog that shows a title and two option labels from the fragment arguments, and
 * reports the picked option as index 0 or 1 to a single listener. Each option dismisses the dialog
 * before calling the listener. onStart fixes the window at 240 dp wide, with height wrapping the
 * content, centred over a transparent background.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.common.dp2px

class SelectedDialog : DialogFragment() {
    companion object {
        val TITTLE_KEY = "tittle"
        val SELECT_ONE_KEY = "selectedOne"
        val SELECT_TWO_KEY = "selectedTwo"
    }


   /**
    * Because this is lateinit, setListener must run before either option is tapped, otherwise
    * reading it throws UninitializedPropertyAccessException.
    */
   lateinit var onSelectedListener :(Int) -> Unit
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.dialog_selected, null);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument comes back null and leaves the matching text view empty.
        val tittle = arguments?.getString(TITTLE_KEY)
        val selectedOne = arguments?.getString(SELECT_ONE_KEY)
        val selectedTwo = arguments?.getString(SELECT_TWO_KEY)
        requireView().findViewById<TextView>(R.id.tittle).setText(tittle)
        requireView().findViewById<TextView>(R.id.selectedOne).setText(selectedOne)
        // The first option reports 0 and the second reports 1.
        requireView().findViewById<TextView>(R.id.selectedOne).setOnClickListener {
            dialog?.dismiss()
            onSelectedListener(0)
        }
        requireView().findViewById<TextView>(R.id.selectedTwo).setText(selectedTwo)
        requireView().findViewById<TextView>(R.id.selectedTwo).setOnClickListener {
            dialog?.dismiss()
            onSelectedListener(1)

        }
    }

    fun setListener(onSelectedListener: (Int) -> Unit) {
        this.onSelectedListener = onSelectedListener
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val window = dialog?.window
        val dialog = dialog!!
        // Dismissing by an outside tap never reaches onSelectedListener, so callers get no index
        // in that case.
        dialog.setCanceledOnTouchOutside(true)
        val params = window?.attributes
        params?.width = context!!.dp2px(240f)
        params?.height =  ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.CENTER
        window?.attributes = params
    }
}
