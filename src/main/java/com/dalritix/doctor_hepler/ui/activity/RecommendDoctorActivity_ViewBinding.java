/*
 * ButterKnife binding for RecommendDoctorActivity: it fills the top bar and search field and
 * routes clicks on the three choice views to the activity's onClick. It keeps each clicked view so
 * unbind can detach its listener and drop every reference, after which a second unbind fails.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class RecommendDoctorActivity_ViewBinding implements Unbinder {
  private RecommendDoctorActivity target;

  /**
   * Each clicked view is held so unbind can remove its listener.
   */
  private View view7f0901aa;

  private View view7f0901ab;

  private View view7f0901ac;

  public RecommendDoctorActivity_ViewBinding(RecommendDoctorActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecommendDoctorActivity_ViewBinding(final RecommendDoctorActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing or the view has a different type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.choose_type_1, "method 'onClick'");
    view7f0901aa = view;
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_type_2, "method 'onClick'");
    view7f0901ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_type_3, "method 'onClick'");
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecommendDoctorActivity target = this.target;
    // A cleared target marks the binding as already unbound, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mEditText = null;

    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f0901ab.setOnClickListener(null);
    view7f0901ab = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
  }
}
