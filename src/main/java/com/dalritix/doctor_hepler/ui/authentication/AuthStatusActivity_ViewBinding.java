/*
 * Binds AuthStatusActivity's annotated fields to views in its layout and sends confirm-button taps
 * to confirmClick; unbind undoes both.
 */
package com.dalritix.doctor_hepler.ui.authentication;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dalritix.doctor_hepler.R;

public class AuthStatusActivity_ViewBinding implements Unbinder {
  private AuthStatusActivity target;

  /**
   * Holds the confirm view so that unbind can still detach its listener after the target's fields
   * are cleared.
   */
  private View view7f0901eb;

  @UiThread
  public AuthStatusActivity_ViewBinding(AuthStatusActivity target) {
    // With no explicit root, lookups search the window's decor view, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthStatusActivity_ViewBinding(final AuthStatusActivity target, View source) {
    this.target = target;

    View view;
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'textStatus'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // One lookup serves as both the button field and the click source. The description string goes
    // into the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, com.yikangzs.ykyunyi.R.id.confirm, "field 'button' and method 'confirmClick'");
    target.button = Utils.castView(view, com.yikangzs.ykyunyi.R.id.confirm, "field 'button'", QMUIRoundButton.class);
    view7f0901eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AuthStatusActivity target = this.target;
    // The first call nulls target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textStatus = null;
    target.message = null;
    target.button = null;

    view7f0901eb.setOnClickListener(null);
    view7f0901eb = null;
  }
}
