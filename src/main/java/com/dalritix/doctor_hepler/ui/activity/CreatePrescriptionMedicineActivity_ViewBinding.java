/*
 * Connects CreatePrescriptionMedicineActivity's seven view fields and four click handlers to the
 * views under a source view, and disconnects them on unbind. Each view that has a click handler is
 * fetched once with findRequiredView, cast into its activity field where it has one, and stored in
 * its own view field. That view then gets a debounced listener forwarding to medicineNameClick,
 * usageClick, rateClick or clearInputClick; the clear button is bound only for its click. Lookups
 * throw when a required id is absent, so the layout must contain every id. unbind nulls the
 * activity fields, then detaches and forgets the four listeners; a second call throws.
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

public class CreatePrescriptionMedicineActivity_ViewBinding implements Unbinder {
  private CreatePrescriptionMedicineActivity target;

  private View view2131298873;

  private View view2131298892;

  private View view2131298880;

  private View view2131296712;

  /**
   * Searches the whole window's decor view, so the activity's content must already be set when
   * this runs.
   */
  public CreatePrescriptionMedicineActivity_ViewBinding(CreatePrescriptionMedicineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreatePrescriptionMedicineActivity_ViewBinding(final CreatePrescriptionMedicineActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.textMedicineName, "field 'textMedicineName' and method 'medicineNameClick'");
    target.textMedicineName = Utils.castView(view, com.dalritix.doctor_hepler.R.id.textMedicineName, "field 'textMedicineName'", TextView.class);
    // The same View object backs both the textMedicineName field and this listener slot, so unbind
    // can detach the listener after the field is nulled.
    view2131298873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicineNameClick(p0);
      }
    });
    target.textStandards = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.textStandards, "field 'textStandards'", TextView.class);
    target.editNum = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.editNum, "field 'editNum'", EditText.class);
    target.editAmount = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.editAmount, "field 'editAmount'", EditText.class);
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.textUsage, "field 'textUsage' and method 'usageClick'");
    target.textUsage = Utils.castView(view, com.dalritix.doctor_hepler.R.id.textUsage, "field 'textUsage'", TextView.class);
    view2131298892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.usageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.textRate, "field 'textRate' and method 'rateClick'");
    target.textRate = Utils.castView(view, com.dalritix.doctor_hepler.R.id.textRate, "field 'textRate'", TextView.class);
    view2131298880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateClick(p0);
      }
    });
    // The clear button has no activity field; this slot is the only reference that lets unbind
    // remove its listener.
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
    CreatePrescriptionMedicineActivity target = this.target;
    // A null target means unbind already ran; the exception stops a second clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.textMedicineName = null;
    target.textStandards = null;
    target.editNum = null;
    target.editAmount = null;
    target.textUsage = null;
    target.textRate = null;

    // Listeners are removed from the stored views, not from the activity fields, which were nulled
    // just above.
    view2131298873.setOnClickListener(null);
    view2131298873 = null;
    view2131298892.setOnClickListener(null);
    view2131298892 = null;
    view2131298880.setOnClickListener(null);
    view2131298880 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
  }
}
