package com.dalritix.doctor_hepler.ui.widget

import android.app.Dialog
import android.content.Context
import com.dalritix.doctor_hepler.R

/**
 * A "loading" dialog (spinner and text) shown while a request runs; back and outside taps don't
 * close it, the caller dismisses it.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.DialogTheme) {
    init {
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
