package com.dalritix.doctor_hepler.common

import android.text.TextUtils
import com.dalritix.doctor_hepler.model.ResponseResult
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Small helpers called as KtFunction.xxx: toasts for a parsed server reply (the same as the
 * ResponseResult extensions), and view counts as shown under content items.
 */
object KtFunction {

    /** Shows the reply's message whatever its code, and hands the reply back. */
    @JvmStatic
    fun showToastAll(result: ResponseResult): ResponseResult = result.showToastAll()

    /** Shows the reply's message only when the reply is an error, and hands the reply back. */
    @JvmStatic
    fun showToastError(result: ResponseResult): ResponseResult = result.showToastError()

    /** A view count as text: "9999" stays, "12345" becomes "1.2万", empty or null is "0". */
    @JvmStatic
    fun showViewsStr(count: String?): String {
        if (TextUtils.isEmpty(count)) return "0"
        val number = count!!.trim().toBigDecimalOrNull() ?: return count
        if (number < BigDecimal(10000)) return number.toPlainString()
        return number.divide(BigDecimal(10000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万"
    }
}
