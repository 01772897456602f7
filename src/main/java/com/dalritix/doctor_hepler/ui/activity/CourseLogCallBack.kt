package com.dalritix.doctor_hepler.ui.activity

import android.util.Log
import com.zhouyou.http.callback.ProgressDialogCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.subsciber.IProgressDialog

/**
 * Reply of courseLog (a record that a course was opened): nothing to show; a failure is only
 * logged, because the course itself is already open.
 */
open class CourseLogCallBack(progress: IProgressDialog?) : ProgressDialogCallBack<Any?>(progress) {
    override fun onSuccess(t: Any?) {}

    override fun onError(e: ApiException) {
        super.onError(e)
        Log.w("CourseLog", "courseLog failed: ${e.message}")
    }
}
