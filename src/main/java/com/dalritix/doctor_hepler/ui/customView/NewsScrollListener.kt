/*
 * A scroll listener for a news screen. On each scroll it compares the on-screen Y of the hot-news
 * header with the pinned top bar, and shows the bar once the header reaches or passes it. It also
 * shows a back-to-top button once the header has moved at least 20px up from where it first
 * appeared, and switches the status bar to light or dark mode to match. The start position is
 * recorded once after the first layout.
 */
package com.dalritix.doctor_hepler.ui.customView

import android.app.Activity
import android.view.View

import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class NewsScrollListener(private val mTopBtn: View?,
                         val hotNewsFl:View?,
                         val topHotBarFl:View?,
                         val scrollView:View?,
                         val activity:Activity): View.OnScrollChangeListener{
    /**
     * The arrays are reused on every scroll call so that no new ones are allocated.
     */
    private val headerClassifyLocation = IntArray(2)
    private val titleBarClassifyLocation = IntArray(2)
    private val oldClassifyLocation = IntArray(2)

    init {
        // The start position is read inside post so that it is taken after the scroll view has
        // been laid out, when screen coordinates are valid.
        scrollView?.post {
            hotNewsFl?.getLocationOnScreen(oldClassifyLocation)
        }
    }

    /**
     * 滚动监听
     *
     * @param scrollX    当前Content左上角在X轴偏移量
     * @param scrollY    当前Content左上角在y轴偏移量
     * @param oldScrollX 上一次Content左上角在X轴偏移量
     * @param oldScrollY 上一次Content左上角在Y轴偏移量
     */
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // 当滚动到类别顶部的时候，显示类别列表
        hotNewsFl?.getLocationOnScreen(headerClassifyLocation)
        // Example: a header Y of 180 and a bar Y of 200 gives 180 <= 200, so the bar becomes
        // visible.
        topHotBarFl?.getLocationOnScreen(titleBarClassifyLocation);
        // 当headerClassifyLocation的Y坐标小于titleBarClassifyLocation的Y坐标时，即滚动到类别顶部的时候，显示类别列表
        if (headerClassifyLocation[1] <= titleBarClassifyLocation[1]) {
            if (topHotBarFl?.visibility != View.VISIBLE) {
                topHotBarFl?.visibility = View.VISIBLE
            }
        } else {
            if (topHotBarFl?.visibility != View.GONE) {
                topHotBarFl?.visibility = View.GONE
            }
        }
        // 显示回到顶部按钮
        if (oldClassifyLocation[1] - headerClassifyLocation[1] >= 20) {
            if (mTopBtn?.visibility != View.VISIBLE) {
                mTopBtn?.visibility= View.VISIBLE
                // The status bar mode changes only when the visibility actually flips, not on
                // every scroll event.
                QMUIStatusBarHelper.setStatusBarLightMode(activity)
            }
        } else {
            if (mTopBtn?.visibility != View.GONE) {
                mTopBtn?.visibility = View.GONE
                QMUIStatusBarHelper.setStatusBarDarkMode(activity)
            }
        }
    }

    companion object {

        const val TAG = "NewsScrollListener"
    }
}
