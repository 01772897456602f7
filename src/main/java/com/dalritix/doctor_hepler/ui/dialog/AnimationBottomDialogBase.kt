/*
 * Base for dialogs that slide in from the bottom. A subclass supplies only the layout id; this
 * class inflates it with the translate animation, pins the window to the bottom at full width and
 * wraps its height. Lifecycle and visibility events are forwarded to the analytics helper.
 */
package com.dalritix.doctor_hepler.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.dalritix.doctor_hepler.R

abstract class AnimationBottomDialogBase : DialogFragment() {
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(getLayoutId(), null)
        //这里对Dialog的布局View开启动画效果
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.translate))
        return view
    }

    override fun onStart() {
        super.onStart()
        // Not cancelable blocks both the back key and outside taps, so each subclass needs its own
        // way to dismiss.
        dialog?.setCancelable(false)
        val window = dialog?.window
        //背景透明
        window?.setBackgroundDrawable(ColorDrawable(0))
        val lp = window?.attributes
        //y轴方向,底部坐标，
        lp?.gravity = Gravity.BOTTOM
        //宽度铺满屏幕
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // WRAP_CONTENT lets the layout's content decide the height while the width fills the
        // screen.
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
