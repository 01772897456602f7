/*
 * Attaches VerificationPhoneFragment to its layout. The constructor fills the fragment's six view
 * fields and connects three clicks through debouncing listeners: getCode goes to getCode, clear to
 * clearClick and confirm to confirmClick. unbind may run only once; it nulls those fields and
 * detaches the three listeners.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;

public class VerificationPhoneFragment_ViewBinding implements Unbinder {
  private VerificationPhoneFragment target;

  private View view7f0903b1;

  private View view7f0901c2;

  private View view7f0901eb;

  /**
   * Every lookup is required, so binding throws if the layout lacks any of these ids or a view has
   * another type.
   */
  public VerificationPhoneFragment_ViewBinding(final VerificationPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.textPhone = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.phone, "field 'textPhone'", TextView.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'editCode'", EditText.class);
    // getCode, clear and confirm are each kept both in a fragment field and in a field here; the
    // field here exists only so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'getCode'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", QMUIRoundButton.class);
    view7f0903b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearClick'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
    view7f0901c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirmClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view7f0901eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VerificationPhoneFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.textPhone = null;
    target.editCode = null;
    target.mGetCode = null;
    target.clear = null;
    target.confirm = null;

    // Each listener is removed before its reference is dropped, since these fields are the only
    // handles to the views here.
    view7f0903b1.setOnClickListener(null);
    view7f0903b1 = null;
    view7f0901c2.setOnClickListener(null);
    view7f0901c2 = null;
    view7f0901eb.setOnClickListener(null);
    view7f0901eb = null;
  }
}
