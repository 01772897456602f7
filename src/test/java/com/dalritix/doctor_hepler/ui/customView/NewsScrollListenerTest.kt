/*
 * Builds a vertical page in a bare activity (a 50px top bar, a 150px spacer, a 50px hot-news
 * header, a small top button) and hands these views to NewsScrollListener. At scroll 0 both the
 * bar and the button must be hidden; once the header has moved up and the page reports a 200px
 * scroll, both must show. The looper is idled first so the layout has run before any position is
 * read.
 */
package com.dalritix.doctor_hepler.ui.customView

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NewsScrollListenerTest {

    @Test
    fun barAndTopButtonFollowTheHotNewsHeader() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val topBar = FrameLayout(activity)
        val hotNews = FrameLayout(activity)
        val topButton = View(activity)
        page.addView(topBar, LinearLayout.LayoutParams(100, 50))
        page.addView(View(activity), LinearLayout.LayoutParams(100, 150))
        page.addView(hotNews, LinearLayout.LayoutParams(100, 50))
        page.addView(topButton, LinearLayout.LayoutParams(10, 10))
        activity.setContentView(page)
        val listener = NewsScrollListener(topButton, hotNews, topBar, page, activity)
        ShadowLooper.idleMainLooper()

        listener.onScrollChange(page, 0, 0, 0, 0)
        assertEquals(View.GONE, topBar.visibility)
        assertEquals(View.GONE, topButton.visibility)

        // The header's top sits at 200 (50 + 150); a translation of -200 brings it to 0, under the
        // 50px bar.
        hotNews.translationY = -200f
        listener.onScrollChange(page, 0, 200, 0, 0)
        assertEquals(View.VISIBLE, topBar.visibility)
        assertEquals(View.VISIBLE, topButton.visibility)
    }
}
