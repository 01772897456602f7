/*
 * Connects the patient info screen's fields to views found under a root view and routes clicks on
 * the Next and diagnosis views to nextClick and diagnosisClick. The two clickable views are kept
 * so that unbind() can detach their listeners, along with clearing the activity's fields. Binding
 * needs every listed id to be present with the expected type, or it throws.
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

public class PatientInfoActivity_ViewBinding implements Unbinder {
  private PatientInfoActivity target;

  /**
   * Kept only so unbind() can remove the listener it set.
   */
  private View btnNextView;

  private View diagnosisView;

  public PatientInfoActivity_ViewBinding(PatientInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientInfoActivity_ViewBinding(final PatientInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    target.textSex = Utils.findRequiredViewAsType(source, R.id.textSex, "field 'textSex'", TextView.class);
    target.textAge = Utils.findRequiredViewAsType(source, R.id.textAge, "field 'textAge'", TextView.class);
    target.textHospNum = Utils.findRequiredViewAsType(source, R.id.textHospNum, "field 'textHospNum'", TextView.class);
    target.editTaboo = Utils.findRequiredViewAsType(source, R.id.editTaboo, "field 'editTaboo'", EditText.class);
    target.editReason = Utils.findRequiredViewAsType(source, R.id.editReason, "field 'editReason'", EditText.class);
    target.editAllergies = Utils.findRequiredViewAsType(source, R.id.editAllergies, "field 'editAllergies'", EditText.class);
    target.textDeptName = Utils.findRequiredViewAsType(source, R.id.textDeptName, "field 'textDeptName'", TextView.class);
    target.textDiagnosis = Utils.findRequiredViewAsType(source, R.id.textDiagnosis, "field 'textDiagnosis'", TextView.class);
    // Bound as a plain View because only its click is needed; the message names the handler method
    // in case the id is missing.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'nextClick'");
    btnNextView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives while a first is
    // still being delivered, which keeps a double tap from opening the prescription screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnosis, "method 'diagnosisClick'");
    diagnosisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.diagnosisClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PatientInfoActivity target = this.target;
    // Since target is nulled on the first call, a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.textName = null;
    target.textSex = null;
    target.textAge = null;
    target.textHospNum = null;
    target.editTaboo = null;
    target.editReason = null;
    target.editAllergies = null;
    target.textDeptName = null;
    target.textDiagnosis = null;

    // Removing the listeners stops these views from calling back into an activity whose bindings
    // are gone.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    diagnosisView.setOnClickListener(null);
    diagnosisView = null;
  }
}
