package com.dalritix.doctor_hepler.common

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import com.dalritix.doctor_hepler.model.ResponseResult

/** dp in pixels on this context's screen, rounded. */
fun Context.dp2px(dp: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics))

/** dp in pixels on context's screen, rounded. */
@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

/** Shows the reply's message whatever its code, and returns the reply. */
fun ResponseResult.showToastAll(): ResponseResult {
    Utils.showToast(responseMsg)
    return this
}

/** Shows the reply's message when its code is not success, and returns the reply. */
fun ResponseResult.showToastError(): ResponseResult {
    if (!isSuccess) Utils.showToast(responseMsg)
    return this
}

/** Closes activity when the reply's code is success. */
fun ResponseResult.finish(activity: Activity) {
    if (isSuccess) activity.finish()
}
