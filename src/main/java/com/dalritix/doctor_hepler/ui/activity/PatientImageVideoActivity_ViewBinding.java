/*
 * Finds each view the patient image/video screen uses under a root view, checks its type and
 * stores it in the matching activity field. unbind() later clears those fields. The one-argument
 * constructor uses the window's decor view as the root, so the views must already be in the
 * window's layout when it runs.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class PatientImageVideoActivity_ViewBinding implements Unbinder {
  private PatientImageVideoActivity target;

  /**
   * Binds against the whole window. A missing id or a wrong view type makes the lookup throw.
   */
  public PatientImageVideoActivity_ViewBinding(PatientImageVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Ids come from three different R classes. Each lookup must resolve to a view inside source, or
   * binding fails here.
   */
  public PatientImageVideoActivity_ViewBinding(PatientImageVideoActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.time = Utils.findRequiredViewAsType(source, ando.file.R.id.time, "field 'time'", TextView.class);
    target.hosp = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.hosp, "field 'hosp'", TextView.class);
    target.dept = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.dept, "field 'dept'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.details, "field 'details'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PatientImageVideoActivity target = this.target;
    // Since target is nulled on the first call, a second unbind() throws rather than returning
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity's fields from holding views after the bindings
    // are cleared.
    target.mTopBar = null;
    target.time = null;
    target.hosp = null;
    target.dept = null;
    target.name = null;
    target.details = null;
    target.recyclerView = null;
  }
}
