// Stand-in for the NetEase NERTC call UI kit (com.netease.yunxin.nertc.ui): no calls can be made here.
@file:JvmName("DisplayUtils")

package com.netease.yunxin.nertc.ui.utils

import android.content.Context
import kotlin.math.roundToInt

/** dp to px for the context's screen density. */
fun dip2Px(dpValue: Int, context: Context): Int = (dpValue * context.resources.displayMetrics.density).roundToInt()

@JvmName("dip2PxOf")
fun Int.dip2Px(context: Context): Int = dip2Px(this, context)
