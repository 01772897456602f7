/*
 * Binds the fragment's views. The constructor fills mTopBar and avatar and sends debounced clicks
 * on the confirm view to confirmClick. unbind clears those fields and removes the listener, and
 * may be called only once.
 */
package com.dalritix.doctor_hepler.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class ModifyAvatarFragment_ViewBinding implements Unbinder {
  private ModifyAvatarFragment target;

  /**
   * Keeps the confirm view so unbind can detach its click listener.
   */
  private View view7f0901eb;

  public ModifyAvatarFragment_ViewBinding(final ModifyAvatarFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when a required view is missing from the
    // layout.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirmClick'");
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
    ModifyAvatarFragment target = this.target;
    // target is cleared just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.avatar = null;

    view7f0901eb.setOnClickListener(null);
    view7f0901eb = null;
  }
}
