/*
 * Wires VerificationFragment to its inflated layout. The constructor looks up the required views,
 * stores them in the fragment's fields, and gives five views click listeners that all forward to
 * viewClick. Each clickable view is also kept in a field here so unbind can remove its listener.
 * unbind clears the fragment's fields and the listeners, and may run only once.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.yikangzs.ykyunyi.R;

public class VerificationFragment_ViewBinding implements Unbinder {
  private VerificationFragment target;

  private View view7f0901eb;

  private View view7f09018a;

  private View view7f09037a;

  private View view7f09018b;

  private View view7f0901bf;

  /**
   * Every lookup is required, so binding throws if the layout lacks one of these ids or a view has
   * a different type. Each DebouncingOnClickListener drops rapid repeat taps before forwarding.
   */
  public VerificationFragment_ViewBinding(final VerificationFragment target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mKeyboard = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.keyboard, "field 'mKeyboard'", XNumberKeyboardView.class);
    target.passView = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.passView, "field 'passView'", LinearLayout.class);
    // confirm is both stored in the fragment and given a listener; the description string is only
    // used in the error message of a failed lookup.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'viewClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view7f0901eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // check is bound as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.check_iv, "field 'check' and method 'viewClick'");
    target.check = view;
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // findPass, check_tv and clause only get listeners; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.findPass, "method 'viewClick'");
    view7f09037a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.check_tv, "method 'viewClick'");
    view7f09018b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.clause, "method 'viewClick'");
    view7f0901bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerificationFragment target = this.target;
    // A second call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer holds the destroyed view hierarchy.
    target.mTopBar = null;
    target.mKeyboard = null;
    target.passView = null;
    target.confirm = null;
    target.check = null;

    // Listeners are removed before the references are dropped, because these fields are the only
    // handles to those views here.
    view7f0901eb.setOnClickListener(null);
    view7f0901eb = null;
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f09037a.setOnClickListener(null);
    view7f09037a = null;
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
    view7f0901bf.setOnClickListener(null);
    view7f0901bf = null;
  }
}
