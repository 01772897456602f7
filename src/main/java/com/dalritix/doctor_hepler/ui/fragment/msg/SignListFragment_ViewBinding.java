/*
 * Binds `SignListFragment`'s three view fields from the inflated root view and clears them again
 * on unbind. Each lookup is a required lookup, so a missing or wrongly typed view fails at bind
 * time instead of at first use.
 */
package com.dalritix.doctor_hepler.ui.fragment.msg;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class SignListFragment_ViewBinding implements Unbinder {
  private SignListFragment target;

  public SignListFragment_ViewBinding(SignListFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.searchView = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.searchView, "field 'searchView'");
  }

  @Override
  public void unbind() {
    SignListFragment target = this.target;
    // A binding can be cleared only once; a second `unbind` call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.expandableListView = null;
    target.searchView = null;
  }
}
