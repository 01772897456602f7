/*
 * Binds AutographActivity's annotated view fields to its layout and sends clicks from five views
 * to its handlers. Each click goes through a DebouncingOnClickListener, which ignores rapid repeat
 * taps. unbind clears the fields and listeners again.
 */
package com.dalritix.doctor_hepler.ui.authentication;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.ui.widget.SignaturePad;

public class AutographActivity_ViewBinding implements Unbinder {
  private AutographActivity target;

  /**
   * Each clickable view is stored only so that unbind can later remove its listener.
   */
  private View view7f0901cb;

  private View view7f090643;

  private View view7f0906ad;

  private View view7f0900e2;

  private View view7f090acf;

  @UiThread
  public AutographActivity_ViewBinding(AutographActivity target) {
    // Defaulting to the decor view searches the whole window, so every id must be present in the
    // inflated layout or the required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutographActivity_ViewBinding(final AutographActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.signaturePad = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.signaturePad, "field 'signaturePad'", SignaturePad.class);
    target.effect = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.effect, "field 'effect'", ImageView.class);
    // The next view is bound to nextBtn and also given the nextClick handler; castView checks that
    // it is a QMUIRoundButton.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'nextClick'");
    target.nextBtn = Utils.castView(view, R.id.next, "field 'nextBtn'", QMUIRoundButton.class);
    view7f0906ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // These three are bound as plain Views with no cast; the activity toggles the visibility of
    // signArea and viewModify.
    target.signArea = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.signArea, "field 'signArea'");
    target.viewAuth = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.viewAuth, "field 'viewAuth'");
    target.viewModify = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.viewModify, "field 'viewModify'");
    // Views bound only for clicks (tv, clearSignature, authorization, modify) get no field on the
    // activity, only a listener that calls the matching handler.
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.tv, "method 'viewClick'");
    view7f090acf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.clearSignature, "method 'clearSignatureClick'");
    view7f0901cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSignatureClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.authorization, "method 'authorizationClick'");
    view7f0900e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authorizationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.modify, "method 'modifyClick'");
    view7f090643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    AutographActivity target = this.target;
    // The first call nulls target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and removing every stored listener stops the views and the
    // activity from referencing each other once the layout is discarded.
    target.mTopBar = null;
    target.signaturePad = null;
    target.effect = null;
    target.nextBtn = null;
    target.checkbox = null;
    target.signArea = null;
    target.viewAuth = null;
    target.viewModify = null;

    view7f0906ad.setOnClickListener(null);
    view7f0906ad = null;
    view7f090acf.setOnClickListener(null);
    view7f090acf = null;
    view7f0901cb.setOnClickListener(null);
    view7f0901cb = null;
    view7f0900e2.setOnClickListener(null);
    view7f0900e2 = null;
    view7f090643.setOnClickListener(null);
    view7f090643 = null;
  }
}
