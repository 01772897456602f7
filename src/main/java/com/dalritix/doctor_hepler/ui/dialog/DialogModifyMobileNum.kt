/*
 * Collects a mobile number in a text field and reports it through callbacks that the caller must
 * install with the two setters before either button is tapped. Cancel runs onSelectCancel and then
 * closes the dialog. OK checks only the length of the entered text: on a mismatch it shows a toast
 * and stays open, otherwise it passes the text to onSelectOk and closes. onStart makes the window
 * background transparent, lets an outside touch cancel the dialog, and sets the width from dp2px
 * with a wrap-content height.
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
import com.dalritix.doctor_hepler.common.Utils
import com.dalritix.doctor_hepler.common.dp2px

import kotlinx.android.synthetic.main.dialog_modify_item_num.view.*

class DialogModifyMobileNum : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_modify_item_num, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().modifyNumCancel.setOnClickListener {
            onSelectCancel()
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().modifyNumOk.setOnClickListener {
            // a mobile number must have exactly 11 digits
            if(requireView().mobileEditText.text.toString().length != 11){
                Utils.showToast("请输入正确的手机格式")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            onSelectOk(requireView().mobileEditText.text.toString())
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val window = dialog?.window
            // Closing by an outside touch does not go through the cancel button, so onSelectCancel
            // is not called in that case.
            dialog!!.setCanceledOnTouchOutside(true)
            window?.attributes = window?.attributes?.apply {
                width = dp2px(context!!, 242F)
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

    // Reading this before setOnSelectOkF has been called throws, because a lateinit property has
    // no value until it is assigned.
    lateinit var onSelectOk: (result: String) -> Unit
    fun setOnSelectOkF(onSelectOk: (result: String) -> Unit) {
        this.onSelectOk = onSelectOk
    }

    // The same rule as onSelectOk applies: setonSelectCancelF must run before the cancel button is
    // tapped.
    lateinit var onSelectCancel:()->Unit
    fun setonSelectCancelF(onSelectCancel:()->Unit)
    {
        this.onSelectCancel = onSelectCancel
    }
}
