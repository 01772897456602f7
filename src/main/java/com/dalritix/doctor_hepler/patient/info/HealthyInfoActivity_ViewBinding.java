/*
 * Binds the three history TextViews of HealthyInfoActivity from a root view and sets them to null
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yikangzs.ykyunyi.R;

public class HealthyInfoActivity_ViewBinding implements Unbinder {
  private HealthyInfoActivity target;

  public HealthyInfoActivity_ViewBinding(HealthyInfoActivity target) {
    // The decor view holds the whole activity layout, so all three fields can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public HealthyInfoActivity_ViewBinding(HealthyInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or is not a TextView.
    target.personalHistory = Utils.findRequiredViewAsType(source, R.id.personalHistory, "field 'personalHistory'", TextView.class);
    target.familyHistory = Utils.findRequiredViewAsType(source, R.id.familyHistory, "field 'familyHistory'", TextView.class);
    target.pastHistory = Utils.findRequiredViewAsType(source, R.id.pastHistory, "field 'pastHistory'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthyInfoActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personalHistory = null;
    target.familyHistory = null;
    target.pastHistory = null;
  }
}
