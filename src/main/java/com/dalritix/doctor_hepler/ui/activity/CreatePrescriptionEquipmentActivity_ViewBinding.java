/*
 * Wires the views of a CreatePrescriptionEquipmentActivity to its fields and click handlers, and
 * undoes that wiring on unbind. The constructor looks up the top bar, equipment name, standards
 * and count views under a source view and writes them straight into the activity's fields. It also
 * attaches debounced click listeners that forward to equipmentNameClick and clearInputClick. The
 * two clickable views are kept in their own fields so unbind can later detach their listeners.
 * unbind may run only once after construction, because a second call throws.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class CreatePrescriptionEquipmentActivity_ViewBinding implements Unbinder {
  private CreatePrescriptionEquipmentActivity target;

  private View view2131298868;

  private View view2131296712;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is searched; the
   * layout must already be set, because each required lookup throws when its id is absent.
   */
  public CreatePrescriptionEquipmentActivity_ViewBinding(CreatePrescriptionEquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreatePrescriptionEquipmentActivity_ViewBinding(final CreatePrescriptionEquipmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.textEquipmentName, "field 'textEquipmentName' and method 'equipmentNameClick'");
    target.textEquipmentName = Utils.castView(view, com.dalritix.doctor_hepler.R.id.textEquipmentName, "field 'textEquipmentName'", TextView.class);
    // Kept only so unbind can remove this view's click listener after the activity's field has
    // been nulled.
    view2131298868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.equipmentNameClick(p0);
      }
    });
    target.textStandards = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.textStandards, "field 'textStandards'", TextView.class);
    target.editNum = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.editNum, "field 'editNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clearInput, "method 'clearInputClick'");
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearInputClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreatePrescriptionEquipmentActivity target = this.target;
    // The first unbind nulls target, so a repeated call ends here with an exception instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.textEquipmentName = null;
    target.textStandards = null;
    target.editNum = null;

    view2131298868.setOnClickListener(null);
    view2131298868 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
  }
}
