/*
 * Binds PatientInfoFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and attaches click listeners that forward to the fragment's
 * handler methods. Clicks go through DebouncingOnClickListener, which drops a rapid repeat click.
 * unbind reverses all of this by clearing the fields and detaching the listeners, and it can
 * succeed only once per binding.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class PatientInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PatientInfoFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View baseInfoView;
  private View viewMore1View;
  private View healthyInfoView;
  private View createPreView;
  private View createSignView;
  private View manageView;

  public PatientInfoFragment_ViewBinding(final PatientInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names the field when the id is not in the layout,
    // so a wrong or missing id fails at bind time rather than at first use.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", TextView.class);
    target.infoText = Utils.findRequiredViewAsType(source, ando.file.R.id.info, "field 'infoText'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.hospitalName = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.hospitalName, "field 'hospitalName'", TextView.class);
    target.diagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'diagnose'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, ando.file.R.id.time, "field 'time'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctorName, "field 'doctorName'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.groupName, "field 'groupName'", Button.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.picList = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.picList, "field 'picList'", RecyclerView.class);
    target.preList = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.preList, "field 'preList'", RecyclerView.class);
    target.imageList = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.imageList, "field 'imageList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.emptyView, "field 'emptyView'");
    target.conView = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.conView, "field 'conView'");
    // Each clickable view is looked up, remembered for unbind, and given a debounced listener that
    // calls the matching fragment method.
    view = Utils.findRequiredView(source, R.id.baseInfo, "method 'baseInfoClick'");
    baseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.baseInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.viewMore1, "method 'viewMore1Click'");
    viewMore1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMore1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.healthyInfo, "method 'healthyInfoClick'");
    healthyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.healthyInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.createPre, "method 'createPre'");
    createPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPre(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.createSign, "method 'createSign'");
    createSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createSign(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.manage, "method 'manage'");
    manageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PatientInfoFragment target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view hierarchy.
    target.mTopBar = null;
    target.contentView = null;
    target.nameText = null;
    target.infoText = null;
    target.description = null;
    target.hospitalName = null;
    target.diagnose = null;
    target.time = null;
    target.type = null;
    target.doctorName = null;
    target.groupName = null;
    target.avatar = null;
    target.picList = null;
    target.preList = null;
    target.imageList = null;
    target.emptyView = null;
    target.conView = null;

    // Removing each listener cuts the link from the view back to the fragment that the forwarding
    // listener holds.
    baseInfoView.setOnClickListener(null);
    baseInfoView = null;
    viewMore1View.setOnClickListener(null);
    viewMore1View = null;
    healthyInfoView.setOnClickListener(null);
    healthyInfoView = null;
    createPreView.setOnClickListener(null);
    createPreView = null;
    createSignView.setOnClickListener(null);
    createSignView = null;
    manageView.setOnClickListener(null);
    manageView = null;
  }
}
