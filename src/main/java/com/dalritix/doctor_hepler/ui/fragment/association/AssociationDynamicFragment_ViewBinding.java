/*
 * Connects AssociationDynamicFragment's three view fields to views in the inflated layout, and
 * later clears them. The constructor looks each view up by id inside source and casts it to the
 * field's type, failing if a view is missing or has the wrong type. unbind sets the fields back to
 * null and may run only once.
 */
package com.dalritix.doctor_hepler.ui.fragment.association;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yikangzs.ykyunyi.R;

public class AssociationDynamicFragment_ViewBinding implements Unbinder {
  private AssociationDynamicFragment target;

  public AssociationDynamicFragment_ViewBinding(AssociationDynamicFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AssociationDynamicFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.mTopBar = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
