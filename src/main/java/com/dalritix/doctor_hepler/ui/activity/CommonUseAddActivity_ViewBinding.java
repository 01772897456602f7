/*
 * Binds the edit text, the counter and the top bar to CommonUseAddActivity's fields, and routes
 * clicks on the save view to its onClick. unbind clears the fields, detaches the click listener
 * and throws if it is called twice.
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

public class CommonUseAddActivity_ViewBinding implements Unbinder {
  private CommonUseAddActivity target;

  /**
   * Keeps the save view so that unbind can remove the listener it set.
   */
  private View view7f090859;

  public CommonUseAddActivity_ViewBinding(CommonUseAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonUseAddActivity_ViewBinding(final CommonUseAddActivity target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.num = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.num, "field 'num'", TextView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    view7f090859 = view;
    // DebouncingOnClickListener forwards a click to target.onClick and ignores rapid repeat
    // clicks, which keeps a double tap from saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommonUseAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.num = null;
    target.mTopBar = null;

    // Detaching the listener drops its reference to the activity held through target.
    view7f090859.setOnClickListener(null);
    view7f090859 = null;
  }
}
