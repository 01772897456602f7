/*
 * Builds NewbieGuide overlays that dim the screen except for rounded-rectangle highlights at given
 * screen rectangles. Each page inflates a tip layout whose margins are computed from the
 * highlight's coordinates, so the tip sits next to the highlighted target. The page's
 * inflated-layout listener wires its buttons to the guide controller: "next" moves to a later page
 * with showPage, and skip or the final button ends the guide with remove. Three entry points
 * exist: a three-page task guide, a single-page news guide and a single-page TCM entrance guide.
 * Only the task guide calls alwaysShow(true).
 */
package com.dalritix.doctor_hepler.ui.utils

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import android.text.Html
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.util.ViewUtils
import com.dalritix.doctor_hepler.R
import kotlin.jvm.JvmStatic
import me.jessyan.autosize.utils.AutoSizeUtils

object GuideUtils {

    const val TAG = "GuideUtils"
    /**
     * rect, rect1 and rect2 are the screen bounds of three targets, shown in that order. Page 0's
     * next button goes to page 1, page 1's goes to page 2, and page 2's ends the guide. The skip
     * link on the first two pages ends the guide at once.
     */
    @JvmStatic
    fun showMyTaskGuidePage(
        activity: Activity,
        rect: Rect,
        rect1: Rect,
        rect2: Rect
    ) {
        Log.d(TAG, "showGuidePage: mine my task $rect")

        // Pixel value of 5dp, used to adjust the highlights and tip margins on pages 2 and 3. For
        // example, it is 10 if 5dp converts to 10px.
        val offsetRectSize = AutoSizeUtils.dp2px(activity, 5f)

        val builder = NewbieGuide.with(activity)
            .alwaysShow(true)
            .setLabel("mine_task_patient_case")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(rect),
                        HighLight.Shape.ROUND_RECTANGLE,
                        AutoSizeUtils.dp2px(activity, 10f)
                    )
                    .setLayoutRes(R.layout.layout_guide_mine_view_1)
                    .setOnLayoutInflatedListener { view, controller ->

                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext)
                            .setOnClickListener { controller.showPage(1) }

                        //跳转到最后一页（跳过）
                        val jumpToEndTextView: TextView = view.findViewById(R.id.jumpToEnd)
                        // The page counter "(1/3)" is inserted into the str_g0 format string, and
                        // the result is parsed as HTML so markup in the resource is rendered.
                        jumpToEndTextView.text =
                          Html.fromHtml(activity.getString(R.string.str_g0, "(1/3)"))
                        jumpToEndTextView.setOnClickListener(View.OnClickListener { controller.remove() })

                        val containerView: ConstraintLayout = view.findViewById(R.id.topView)
                        // The cast throws if topView's parent does not give it margin layout
                        // params.
                        val lp = containerView.layoutParams as ViewGroup.MarginLayoutParams
                        // Places the tip above the highlight, using the height stored in its
                        // layout params. For example, rect.top 800, lp.height 300 and 10dp = 20px
                        // give a top margin of 480.
                        lp.topMargin = rect.top - lp.height - AutoSizeUtils.dp2px(activity, 10f)
                        containerView.layoutParams = lp

                    }
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(
                          rect1.left + offsetRectSize.toFloat(),
                          rect1.top - offsetRectSize.toFloat(),
                          rect1.right - offsetRectSize.toFloat(),
                          rect1.bottom + offsetRectSize.toFloat()
                        ), HighLight.Shape.ROUND_RECTANGLE, AutoSizeUtils.dp2px(activity, 10f)
                    )
                    .setLayoutRes(R.layout.layout_guide_mine_view_2)
                    .setOnLayoutInflatedListener { view, controller ->

                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext)
                            .setOnClickListener { controller.showPage(2) }

                        //跳转到最后一页（跳过）
                        val jumpToEndTextView: TextView = view.findViewById(R.id.jumpToEnd)
                        jumpToEndTextView.text =
                          Html.fromHtml(activity.getString(R.string.str_g0, "(2/3)"))
                        jumpToEndTextView.setOnClickListener(View.OnClickListener { controller.remove() })

                        val containerView: ConstraintLayout = view.findViewById(R.id.topView)
                        val lp = containerView.layoutParams as ViewGroup.MarginLayoutParams
                        // The tip goes 10dp below the enlarged highlight's bottom edge. The right
                        // margin is rect1.right minus the offset, which equals the highlight's
                        // right edge coordinate.
                        lp.topMargin = rect1.bottom + AutoSizeUtils.dp2px(activity, 10f) + offsetRectSize
                        lp.rightMargin = rect1.right - offsetRectSize
                        containerView.layoutParams = lp

                    }
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(
                          rect2.left + offsetRectSize.toFloat(),
                          rect2.top - offsetRectSize.toFloat(),
                          rect2.right - offsetRectSize.toFloat(),
                          rect2.bottom + offsetRectSize.toFloat()
                        ),
                        HighLight.Shape.ROUND_RECTANGLE,
                        AutoSizeUtils.dp2px(activity, 10f)
                    )
                    .setLayoutRes(R.layout.layout_guide_mine_view_3)
                    .setOnLayoutInflatedListener { view, controller ->

                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext)
                            .setOnClickListener { controller.remove() }

                        val containerView: ConstraintLayout = view.findViewById(R.id.topView)
                        val lp = containerView.layoutParams as ViewGroup.MarginLayoutParams
                        // Page 3 puts the tip below rect2's enlarged highlight, with a left margin
                        // equal to the highlight's left edge coordinate.
                        lp.topMargin = rect2.bottom + AutoSizeUtils.dp2px(activity, 10f) + offsetRectSize
                        lp.leftMargin = rect2.left + offsetRectSize
                        containerView.layoutParams = lp

                    })
        // Nothing is displayed until show() runs on the fully built guide.
        builder.show()
    }

    /**
     * Single-page guide. Its highlight is rect shrunk by 20px on the left and right and grown by
     * 20px on the top and bottom. The corner radius is a raw 20px, with no dp conversion.
     */
    @JvmStatic
    fun showNewsGuidePage(activity: Activity, rect: Rect) {

        Log.d(TAG, "showGuidePage: 病例征集 rectP1：$rect")

        val highLightRect = Rect(
          rect.left + 20, rect.top - 20,
          rect.right - 20, rect.bottom + 20
        )
        NewbieGuide.with(activity)
            .setLabel("news")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(highLightRect),
                        HighLight.Shape.ROUND_RECTANGLE, 20
                    )
                    .setLayoutRes(R.layout.layout_guide_news_view_1)
                    .setOnLayoutInflatedListener { view, controller ->

                        val tipView = view.findViewById<View>(com.yikangzs.ykyunyi.R.id.tipView)
                        val lp = tipView.layoutParams as ViewGroup.MarginLayoutParams
                        // rect.bottom + 40 puts the tip 20px below the highlight, whose bottom
                        // edge is rect.bottom + 20.
                        lp.topMargin = rect.bottom + 20 * 2
                        //跳转到最后一页（跳过）
                        view.findViewById<View>(R.id.jumpToEnd).setOnClickListener { controller.remove() }
                        // The guide has only one page, so both the skip link and the next button
                        // end it.
                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext).setOnClickListener { controller.remove() }
                    }
            )
            .show()
    }

    /**
     * Returns without showing anything if either view is null.
     */
    fun showTcmGuidePage(activity: Activity, containerTopView: View?, tcmButton: View?) {

        if (containerTopView == null) {
            return
        }

        if (tcmButton == null) {
            return
        }

        // Gives tcmButton's bounds measured relative to containerTopView rather than to the
        // screen.
        val rectF = ViewUtils.getLocationInView(containerTopView, tcmButton)

        // Inset the highlight vertically by 10px on top and bottom
        val rect = Rect(rectF.left, rectF.top + 10, rectF.right, rectF.bottom - 10)

        NewbieGuide.with(activity)
            .setLabel("Prescription")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .addHighLight(
                        RectF(rect),
                        HighLight.Shape.ROUND_RECTANGLE, 20
                    )
                    .setLayoutRes(R.layout.layout_guide_tcm_entrance_1)
                    .setOnLayoutInflatedListener { view, controller ->
                        //跳转到最后一页（跳过）
                        view.findViewById<View>(R.id.jumpToEnd).setOnClickListener { controller.remove() }
                        // This guide has one page, so both the skip link and the next button end
                        // it.
                        view.findViewById<View>(com.yikangzs.ykyunyi.R.id.btnNext).setOnClickListener { controller.remove() }
                        val containerView: ConstraintLayout = view.findViewById(R.id.topView)
                        val lp = containerView.layoutParams as ViewGroup.MarginLayoutParams

                        // The tip's top lines up with the inset highlight's top edge, and its left
                        // margin is a fixed 40dp.
                        lp.topMargin = rect.top
                        lp.leftMargin = AutoSizeUtils.dp2px(activity, 40f)
                        containerView.layoutParams = lp
                    }
            )
            .show()
    }
}
