/*
 * Looks up the top bar and RecyclerView under a root view, the window's decor view by default, and
 * assigns them to CommonUseActivity's fields. unbind clears those fields and fails if it is called
 * a second time.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class CommonUseActivity_ViewBinding implements Unbinder {
  private CommonUseActivity target;

  public CommonUseActivity_ViewBinding(CommonUseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonUseActivity_ViewBinding(CommonUseActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonUseActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.recyclerView = null;
  }
}
