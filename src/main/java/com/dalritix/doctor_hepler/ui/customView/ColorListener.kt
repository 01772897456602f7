package com.dalritix.doctor_hepler.ui.customView

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Colours the top bar in as the list scrolls: the bar's background goes from clear to full while
 * the mark view with holdViewId (the bottom of the list's banner) moves up to the top of the list.
 * When the list has no such mark, or it has scrolled out, the bar is fully coloured.
 */
class ColorListener(private val topBar: View?, private val holdViewId: Int) : RecyclerView.OnScrollListener() {

    /** The largest distance of the mark from the list top seen so far: the resting position. */
    private var range = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val bar = topBar ?: return
        val hold = recyclerView.findViewById<View>(holdViewId)
        val alpha = if (hold == null) {
            255
        } else {
            val y = TopMagnetListener.offsetInList(recyclerView, hold) + hold.height
            range = maxOf(range, y)
            if (range <= 0) 255 else (255 * (1f - y.coerceIn(0, range).toFloat() / range)).toInt()
        }
        if (bar is QMUITopBarLayout) bar.setBackgroundAlpha(alpha) else bar.background?.mutate()?.alpha = alpha
    }
}
