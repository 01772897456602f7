/*
 * Looks up the fragment's top bar and container in the given root view and stores them in its
 * fields. unbind sets those fields to null again. A missing view, or one of the wrong type, makes
 * the lookup throw.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class ConsultingRecordFragment_ViewBinding implements Unbinder {
  private ConsultingRecordFragment target;

  public ConsultingRecordFragment_ViewBinding(ConsultingRecordFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.container = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsultingRecordFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.container = null;
  }
}
