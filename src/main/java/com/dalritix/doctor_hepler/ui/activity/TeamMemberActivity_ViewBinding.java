/*
 * Assigns TeamMemberActivity's annotated view fields from the layout and routes clicks on the OK
 * and consultation buttons to onOkBtn and onConsultationClick. unbind undoes all of this, and it
 * can run only once per binding.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;

public class TeamMemberActivity_ViewBinding implements Unbinder {
  private TeamMemberActivity target;

  /**
   * Kept so unbind can detach the OK button's click listener.
   */
  private View view2131296584;

  /**
   * Kept so unbind can detach the consultation button's click listener.
   */
  private View view2131296581;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public TeamMemberActivity_ViewBinding(TeamMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeamMemberActivity_ViewBinding(final TeamMemberActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field, if the id is missing or the view has
    // another type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.btn_ok, "field 'mOkBtn' and method 'onOkBtn'");
    target.mOkBtn = Utils.castView(view, com.dalritix.doctor_hepler.R.id.btn_ok, "field 'mOkBtn'", QMUIRoundButton.class);
    view2131296584 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not fire onOkBtn
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkBtn(p0);
      }
    });
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexLayout, "field 'mFlexboxLayout'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.btn_consultation, "field 'mBtnConsultation' and method 'onConsultationClick'");
    target.mBtnConsultation = Utils.castView(view, com.dalritix.doctor_hepler.R.id.btn_consultation, "field 'mBtnConsultation'", QMUIRoundButton.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConsultationClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeamMemberActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops these references to the activity's views.
    target.mTopBar = null;
    target.recyclerView = null;
    target.mOkBtn = null;
    target.mFlexboxLayout = null;
    target.mBtnConsultation = null;

    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
  }
}
