/*
 * Binds CreatePrescribingActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view and stores it in the activity field. For clickable views
 * it also keeps the view here and attaches a debouncing listener that calls the matching activity
 * method. unbind reverses this: it clears every field it set on the activity, removes the
 * listeners, and can succeed only once per binding.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class CreatePrescribingActivity_ViewBinding implements Unbinder {
  private CreatePrescribingActivity target;

  private View diagnoseView;
  private View allergyView;
  private View tabooView;
  private View addMedicineView;
  private View addMedicineTemplateView;

  public CreatePrescribingActivity_ViewBinding(CreatePrescribingActivity target) {
    // Binding from the activity alone uses its window's decor view as the root, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreatePrescribingActivity_ViewBinding(final CreatePrescribingActivity target, View source) {
    this.target = target;

    // A missing id makes the lookup throw, and the quoted description names the field in that
    // error.
    target.textName = Utils.findRequiredViewAsType(source, R.id.name, "field 'textName'", TextView.class);
    target.textHospName = Utils.findRequiredViewAsType(source, R.id.hospName, "field 'textHospName'", TextView.class);
    target.textIdNumber = Utils.findRequiredViewAsType(source, R.id.idNumber, "field 'textIdNumber'", TextView.class);
    // One local is reused for every view that needs a click listener. Each of those views is also
    // saved in a field so unbind can detach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.diagnose, "field 'textDiagnose' and method 'diagnoseClick'");
    target.textDiagnose = Utils.castView(view, R.id.diagnose, "field 'textDiagnose'", TextView.class);
    diagnoseView = view;
    // The debouncing listener ignores rapid repeat taps and forwards the tapped view to the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.diagnoseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allergy, "field 'textAllergy' and method 'allergyClick'");
    target.textAllergy = Utils.castView(view, R.id.allergy, "field 'textAllergy'", TextView.class);
    allergyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allergyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taboo, "field 'textTaboo' and method 'tabooClick'");
    target.textTaboo = Utils.castView(view, R.id.taboo, "field 'textTaboo'", TextView.class);
    tabooView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabooClick(p0);
      }
    });
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The two add buttons have no field in the activity; they are looked up only to attach click
    // handlers.
    view = Utils.findRequiredView(source, R.id.addMedicine, "method 'addMedicineClick'");
    addMedicineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMedicineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMedicineTemplate, "method 'addMedicineTemplateClick'");
    addMedicineTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMedicineTemplateClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreatePrescribingActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so this binding no longer references the activity.
    this.target = null;

    target.textName = null;
    target.textHospName = null;
    target.textIdNumber = null;
    target.textDiagnose = null;
    target.textAllergy = null;
    target.textTaboo = null;
    target.mTopBar = null;
    target.recyclerView = null;

    // Listeners are removed as well as references, since each anonymous listener holds the
    // activity.
    diagnoseView.setOnClickListener(null);
    diagnoseView = null;
    allergyView.setOnClickListener(null);
    allergyView = null;
    tabooView.setOnClickListener(null);
    tabooView = null;
    addMedicineView.setOnClickListener(null);
    addMedicineView = null;
    addMedicineTemplateView.setOnClickListener(null);
    addMedicineTemplateView = null;
  }
}
