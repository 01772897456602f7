/*
 * Binds DCMActivity's views by id and wires the btn_ok click, then undoes both on unbind. The
 * constructor fills the activity's view fields, and every lookup is required, so a missing id
 * throws. It keeps the button in view7f090148 so unbind can detach its listener. Unbind nulls
 * target first, so a second call throws instead of clearing twice.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;

public class DCMActivity_ViewBinding implements Unbinder {
  private DCMActivity target;

  private View view7f090148;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be set
   * when this runs.
   */
  public DCMActivity_ViewBinding(DCMActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DCMActivity_ViewBinding(final DCMActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.btn_ok, "field 'mOkBtn' and method 'onOkBtn'");
    target.mOkBtn = Utils.castView(view, com.dalritix.doctor_hepler.R.id.btn_ok, "field 'mOkBtn'", QMUIRoundButton.class);
    view7f090148 = view;
    // The debouncing listener forwards clicks to onOkBtn with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkBtn(p0);
      }
    });
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mAgeAndSex = Utils.findRequiredViewAsType(source, R.id.ageAndSex, "field 'mAgeAndSex'", TextView.class);
  }

  @Override
  public void unbind() {
    DCMActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mOkBtn = null;
    target.mAvatar = null;
    target.mName = null;
    target.mAgeAndSex = null;

    view7f090148.setOnClickListener(null);
    view7f090148 = null;
  }
}
