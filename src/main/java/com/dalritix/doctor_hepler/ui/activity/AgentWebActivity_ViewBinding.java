/*
 * Binds AgentWebActivity's top bar and container fields to views found in a source view (the
 * window's decor view by default), and nulls them again on unbind.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class AgentWebActivity_ViewBinding implements Unbinder {
  private AgentWebActivity target;

  public AgentWebActivity_ViewBinding(AgentWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgentWebActivity_ViewBinding(AgentWebActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AgentWebActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mContainer = null;
  }
}
