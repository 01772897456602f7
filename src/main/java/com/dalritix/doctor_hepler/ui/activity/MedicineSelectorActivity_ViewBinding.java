/*
 * Wires MedicineSelectorActivity's edit box, list and cancel click from a view tree into the
 * activity, and undoes that wiring on unbind.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yikangzs.ykyunyi.R;

public class MedicineSelectorActivity_ViewBinding implements Unbinder {
  private MedicineSelectorActivity target;

  private View view7f090166;

  public MedicineSelectorActivity_ViewBinding(MedicineSelectorActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MedicineSelectorActivity_ViewBinding(final MedicineSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The cancel view is kept so unbind can detach its listener. The debouncing listener ignores
    // rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancelClick'");
    view7f090166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineSelectorActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.recyclerView = null;

    view7f090166.setOnClickListener(null);
    view7f090166 = null;
  }
}
