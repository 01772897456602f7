/*
 * Connects PrescriptionAuthFragment to the views of its inflated layout and later releases them.
 * The constructor looks up seven required views by id and writes them into the fragment's fields.
 * Four of these views (time and the three sections) also get debounced click listeners that call
 * the fragment's matching click methods. Those four views are kept in this object as well, so
 * unbind can detach their listeners. Construct this once per inflated layout and unbind it at most
 * once, because a second unbind throws.
 */
package com.dalritix.doctor_hepler.prescription;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class PrescriptionAuthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PrescriptionAuthFragment target;

  /**
   * Held so unbind can still reach this view after the fragment's own field for it has been
   * cleared.
   */
  private View view7f090a67;

  private View view7f090892;

  private View view7f090893;

  private View view7f090894;

  public PrescriptionAuthFragment_ViewBinding(final PrescriptionAuthFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is missing or the
    // view has another type, so a layout change shows up at bind time.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, ando.file.R.id.time, "field 'timeText' and method 'timeClick'");
    target.timeText = Utils.castView(view, ando.file.R.id.time, "field 'timeText'", TextView.class);
    view7f090a67 = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls timeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.timeClick(clicked);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.section1, "field 'section1' and method 'section1Click'");
    target.section1 = Utils.castView(view, com.dalritix.doctor_hepler.R.id.section1, "field 'section1'", LinearLayout.class);
    view7f090892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.section1Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.section2, "field 'section2' and method 'section2Click'");
    target.section2 = Utils.castView(view, com.dalritix.doctor_hepler.R.id.section2, "field 'section2'", LinearLayout.class);
    view7f090893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.section2Click(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.section3, "field 'section3' and method 'section3Click'");
    target.section3 = Utils.castView(view, com.dalritix.doctor_hepler.R.id.section3, "field 'section3'", LinearLayout.class);
    view7f090894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.section3Click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PrescriptionAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields lets the old views be collected while the fragment
    // object itself lives on.
    target.mTopBar = null;
    target.timeText = null;
    target.radioGroup = null;
    target.recyclerView = null;
    target.section1 = null;
    target.section2 = null;
    target.section3 = null;

    // Each listener captures the fragment, so detaching it breaks the link from the view back to
    // the fragment.
    view7f090a67.setOnClickListener(null);
    view7f090a67 = null;
    view7f090892.setOnClickListener(null);
    view7f090892 = null;
    view7f090893.setOnClickListener(null);
    view7f090893 = null;
    view7f090894.setOnClickListener(null);
    view7f090894 = null;
  }
}
