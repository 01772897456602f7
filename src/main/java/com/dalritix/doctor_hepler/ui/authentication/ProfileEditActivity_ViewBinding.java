/*
 * Binds the activity's views by id from a root view into its fields and routes clicks on submit to
 * submitClick through a debouncing listener. The single-argument constructor uses the window's
 * decor view as that root. unbind clears every bound field and detaches the click listener, and a
 * second call throws because target is already null.
 */
package com.dalritix.doctor_hepler.ui.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class ProfileEditActivity_ViewBinding implements Unbinder {
  private ProfileEditActivity target;

  /**
   * Keeps the submit view so unbind can detach its click listener after target's fields are
   * cleared.
   */
  private View view7f090981;

  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.editIntro = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.editIntro, "field 'editIntro'", EditText.class);
    target.limitIntro = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.limitIntro, "field 'limitIntro'", TextView.class);
    target.editSkill = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.editSkill, "field 'editSkill'", EditText.class);
    target.limitSkill = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.limitSkill, "field 'limitSkill'", TextView.class);
    // submit is looked up as a plain View first, so the same reference can be cast for the field
    // and also stored to get the listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submitClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view7f090981 = view;
    // The debouncing listener drops rapid repeat clicks, limiting duplicate submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.editIntro = null;
    target.limitIntro = null;
    target.editSkill = null;
    target.limitSkill = null;
    target.submit = null;

    view7f090981.setOnClickListener(null);
    view7f090981 = null;
  }
}
