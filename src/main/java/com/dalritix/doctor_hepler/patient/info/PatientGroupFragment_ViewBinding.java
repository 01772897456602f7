/*
 * Binds PatientGroupFragment's three view fields and clears them again. The constructor finds the
 * top bar, refresh layout and list in source by id and assigns them; findRequiredViewAsType fails
 * if a view is missing or has the wrong type. unbind sets the three fields to null.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yikangzs.ykyunyi.R;

public class PatientGroupFragment_ViewBinding implements Unbinder {
  private PatientGroupFragment target;

  public PatientGroupFragment_ViewBinding(PatientGroupFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    // Uses the com.dalritix R id, the same one the fragment's annotation names.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PatientGroupFragment target = this.target;
    // unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.smartRefreshLayout = null;
    target.recyclerView = null;
  }
}
