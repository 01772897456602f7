/*
 * Connects UnderLineFragment to its layout. The constructor looks up the top bar and seven text
 * views by id and stores each in the matching fragment field. It also wires the sign-up view to
 * signUp through a debouncing click listener. unbind reverses all of this, nulling each field and
 * removing the listener; it may run only once, since a second call throws.
 */
package com.dalritix.doctor_hepler.ui.fragment.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class UnderLineFragment_ViewBinding implements Unbinder {
  private UnderLineFragment target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View signUpView;

  public UnderLineFragment_ViewBinding(final UnderLineFragment target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.title, "field 'mTitle'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
    target.firstOrg = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.firstOrg, "field 'firstOrg'", TextView.class);
    target.helpOrg = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.helpOrg, "field 'helpOrg'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, ando.file.R.id.content, "field 'content'", TextView.class);
    // The untyped lookup is enough here because the view only gets a listener and no fragment
    // field stores it.
    View view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.signUp, "method 'signUp'");
    signUpView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so rapid
    // taps do not call signUp repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.signUp(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UnderLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTitle = null;
    target.startTime = null;
    target.endTime = null;
    target.firstOrg = null;
    target.helpOrg = null;
    target.address = null;
    target.content = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the view
    // no longer keeps it alive.
    signUpView.setOnClickListener(null);
    signUpView = null;
  }
}
