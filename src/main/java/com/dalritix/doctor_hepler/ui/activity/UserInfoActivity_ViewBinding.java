/*
 * Binds UserInfoActivity's annotated fields and its click method to views under a root view. The
 * top bar and the group list are found by id and cast, and the exit view gets a debounced listener
 * that forwards to exitClick. unbind clears these references and may run only once.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.yikangzs.ykyunyi.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View view2131297117;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
    // findRequiredView throws if the id is missing, and its message names the bound method.
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.exit, "method 'exitClick'");
    view2131297117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mGroupListView = null;

    view2131297117.setOnClickListener(null);
    view2131297117 = null;
  }
}
