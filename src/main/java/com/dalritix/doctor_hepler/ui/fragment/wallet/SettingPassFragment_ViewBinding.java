/*
 * Connects SettingPassFragment's annotated fields and click handlers to views under the given
 * source view, and undoes this in unbind. The constructor looks up each required view and casts it
 * to the field's type. For confirm and change it also installs debounced click listeners that
 * forward to the fragment's methods. The two View fields keep those clicked views, so unbind can
 * detach their listeners after clearing the fragment's fields.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xnumberkeyboard.android.XNumberKeyboardView;
import com.yikangzs.ykyunyi.R;

public class SettingPassFragment_ViewBinding implements Unbinder {
    private SettingPassFragment target;

    private View view2131296747;

    private View view2131296641;

    public SettingPassFragment_ViewBinding(final SettingPassFragment target, View source) {
        this.target = target;

        View view;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        // The confirm view is both a field and a click target. It is looked up once, cast for the
        // field, and kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        view2131296747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
        target.mKeyboard = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.keyboard, "field 'mKeyboard'", XNumberKeyboardView.class);
        // change has no field, only a click handler, so its view is kept only so that unbind can
        // remove the listener.
        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.change, "method 'change'");
        view2131296641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.change(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingPassFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first call sets target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.editText = null;
        target.confirm = null;
        target.mKeyboard = null;

        view2131296747.setOnClickListener(null);
        view2131296747 = null;
        view2131296641.setOnClickListener(null);
        view2131296641 = null;
    }
}
