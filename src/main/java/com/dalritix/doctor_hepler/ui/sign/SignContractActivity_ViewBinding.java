/*
 * Connects SignContractActivity's bound view fields, including the send button, to views found
 * under a source view, and releases them on unbind. The one-argument constructor takes the
 * activity window's decor view as the source, so the content view must be set first; each lookup
 * is required and fails if its id is missing or has the wrong type.
 */
package com.dalritix.doctor_hepler.ui.sign;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yikangzs.ykyunyi.R;

public class SignContractActivity_ViewBinding implements Unbinder {
  private SignContractActivity target;

  public SignContractActivity_ViewBinding(SignContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignContractActivity_ViewBinding(SignContractActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.sendBtn, "field 'sendBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SignContractActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why the activity's network callbacks check smartRefreshLayout for
    // null before using it.
    target.mTopBar = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.sendBtn = null;
  }
}
