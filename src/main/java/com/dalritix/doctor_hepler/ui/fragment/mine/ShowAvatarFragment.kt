/*
 * Shows the fragment_show_avatart layout under a QMUI top bar titled with the setting_icon string,
 * where the confirm button and the bar's added back button both pop the back stack.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.dalritix.doctor_hepler.R
import com.dalritix.doctor_hepler.base.BaseFragment

class ShowAvatarFragment:BaseFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.confirmButton).setOnClickListener {
            popBackStack()
        }
        requireView().findViewById<QMUITopBarLayout>(R.id.toolbar).addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        requireView().findViewById<QMUITopBarLayout>(R.id.toolbar).setTitle(getString(R.string.setting_icon))
        // 添加右侧文字按钮
        requireView().findViewById<QMUITopBarLayout>(R.id.toolbar).addRightTextButton(getString(R.string.hospitalQueueId), QMUIViewHelper.generateViewId()).setOnClickListener {  }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_show_avatart
    }
    /**
     * Returns true, allowing drag-back as a third way to leave besides the two buttons above.
     */
    override fun canDragBack(): Boolean = true
}
