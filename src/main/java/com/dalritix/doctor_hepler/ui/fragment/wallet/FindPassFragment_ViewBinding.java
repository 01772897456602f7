/*
 * Connects a FindPassFragment to its inflated layout. The constructor looks up seven views by id
 * and stores them in the fragment's fields. It sends clicks on the code, eye and confirm views to
 * getCode, changeClick and confirmClick. unbind reverses this by clearing the fields and removing
 * the three listeners, and it may run only once.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;

public class FindPassFragment_ViewBinding implements Unbinder {
    private FindPassFragment target;

    /**
     * The three clickable views are held here so unbind can detach their listeners.
     */
    private View view2131297201;
    private View view2131297125;
    private View view2131296747;

    public FindPassFragment_ViewBinding(final FindPassFragment target, View source) {
        this.target = target;

        // Each required lookup throws an IllegalStateException naming the field when the id is not
        // found, and the typed and cast variants also throw when the view has another type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.textPhone = Utils.findRequiredViewAsType(source, R.id.textPhone, "field 'textPhone'", TextView.class);
        target.editCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'editCode'", EditText.class);
        target.editPass = Utils.findRequiredViewAsType(source, R.id.editPass, "field 'editPass'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'getCode'");
        target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", QMUIRoundButton.class);
        view2131297201 = view;
        // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
        // quick double tap does not call getCode twice; the eye and confirm listeners below behave
        // the same.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eyeCheck, "field 'eyeCheck' and method 'changeClick'");
        target.eyeCheck = Utils.castView(view, R.id.eyeCheck, "field 'eyeCheck'", ImageView.class);
        view2131297125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirmClick'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        view2131296747 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FindPassFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.textPhone = null;
        target.editCode = null;
        target.editPass = null;
        target.mGetCode = null;
        target.eyeCheck = null;
        target.confirm = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous classes, which capture target.
        view2131297201.setOnClickListener(null);
        view2131297201 = null;
        view2131297125.setOnClickListener(null);
        view2131297125 = null;
        view2131296747.setOnClickListener(null);
        view2131296747 = null;
    }
}
