/*
 * Binds NewsDetailsFragment's top bar and coordinator layout from the fragment's root view when
 * constructed; unbind clears both fields so the fragment stops holding those views.
 */
package com.dalritix.doctor_hepler.ui.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedScrollLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class NewsDetailsFragment_ViewBinding implements Unbinder {
  private NewsDetailsFragment target;

  public NewsDetailsFragment_ViewBinding(NewsDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the layout lacks the id or
    // the view has another type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.coordinator, "field 'mCoordinatorLayout'", QMUIContinuousNestedScrollLayout.class);
  }

  @Override
  public void unbind() {
    NewsDetailsFragment target = this.target;
    // unbind may run only once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mCoordinatorLayout = null;
  }
}
