/*
 * Connects CommonPatientFragment's bound fields and click methods to the views of its layout. The
 * constructor looks up each required view in source, casts it to the field's type, and gives the
 * four clickable views a debouncing listener that forwards to the fragment's handler. Those four
 * views are kept in fields so that unbind can clear their listeners and null every view reference
 * on the fragment.
 */
package com.dalritix.doctor_hepler.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class CommonPatientFragment_ViewBinding implements Unbinder
{
  /**
   * unbind sets this to null, which marks the binding as already cleared.
   */
  private CommonPatientFragment target;

  /**
   * The clickable views whose listeners unbind must detach: allergy, diagnose, taboo and submit,
   * in that order.
   */
  private View view7f0900b7;
  private View view7f090281;
  private View view7f0909b2;
  private View view7f090981;

  public CommonPatientFragment_ViewBinding(final CommonPatientFragment target, View source)
  {
    this.target = target;

    View view;
    // Each findRequired lookup fails when the id is absent from source, and the given description
    // appears in the error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.patientName = Utils.findRequiredViewAsType(source, R.id.patientName, "field 'patientName'", TextView.class);
    target.deptName = Utils.findRequiredViewAsType(source, R.id.deptName, "field 'deptName'", TextView.class);
    // allergy is both a field and a click target, so the view is fetched once, cast for the field
    // and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.allergy, "field 'allergy' and method 'allergyOnclick'");
    target.allergy = Utils.castView(view, R.id.allergy, "field 'allergy'", TextView.class);
    view7f0900b7 = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // click's posted reset has run.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.allergyOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnose, "field 'diagnose' and method 'diagnoseOnclick'");
    target.diagnose = Utils.castView(view, R.id.diagnose, "field 'diagnose'", TextView.class);
    view7f090281 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.diagnoseOnclick(p0);
      }
    });
    // totalText's id comes from the com.dalritix R class, while the other ids come from the
    // imported one.
    target.totalText = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.totalText, "field 'totalText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taboo, "field 'taboo' and method 'tabooOnclick'");
    target.taboo = Utils.castView(view, R.id.taboo, "field 'taboo'", TextView.class);
    view7f0909b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.tabooOnclick(p0);
      }
    });
    target.medicineRecyclerView = Utils.findRequiredViewAsType(source, R.id.medicineRecyclerView, "field 'medicineRecyclerView'", RecyclerView.class);
    // submit has a click method but no field, so the view is kept only in view7f090981, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view7f090981 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.submit(p0);
      }
    });
  }

  @Override
  public void unbind()
  {
    CommonPatientFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.patientName = null;
    target.deptName = null;
    target.allergy = null;
    target.diagnose = null;
    target.totalText = null;
    target.taboo = null;
    target.medicineRecyclerView = null;

    // Each listener is removed before its view reference is dropped, so these views no longer hold
    // handlers that reach the fragment.
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f090281.setOnClickListener(null);
    view7f090281 = null;
    view7f0909b2.setOnClickListener(null);
    view7f0909b2 = null;
    view7f090981.setOnClickListener(null);
    view7f090981 = null;
  }
}
