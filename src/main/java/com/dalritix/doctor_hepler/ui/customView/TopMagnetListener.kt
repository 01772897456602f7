package com.dalritix.doctor_hepler.ui.customView

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins a copy of a list header's bar: while the header view with anchorId (inside the list) has
 * scrolled up past the top of the list, or is gone from it, topView is shown over the list;
 * otherwise it is hidden.
 */
class TopMagnetListener(private val topView: View?, private val anchorId: Int) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val top = topView ?: return
        val anchor = recyclerView.findViewById<View>(anchorId)
        val pinned = anchor == null || offsetInList(recyclerView, anchor) <= 0
        val visibility = if (pinned) View.VISIBLE else View.INVISIBLE
        if (top.visibility != visibility) top.visibility = visibility
    }

    companion object {
        /** The top of view measured from the top of the list it sits in. */
        fun offsetInList(list: RecyclerView, view: View): Int {
            var y = 0
            var v: View = view
            while (v !== list) {
                y += v.top + v.translationY.toInt()
                v = v.parent as? View ?: break
            }
            return y
        }
    }
}
