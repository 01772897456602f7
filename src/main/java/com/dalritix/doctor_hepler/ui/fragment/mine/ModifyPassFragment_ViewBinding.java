/*
 * Connects ModifyPassFragment to its layout. The constructor looks up each required view in the
 * root, casts it to the field's type and assigns it. It also attaches click listeners that call
 * getCodeClick, confirmClick and eyeCheck. The three clicked views are kept so that unbind can
 * detach their listeners after clearing the fields. unbind can succeed only once.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dalritix.doctor_hepler.R;

public class ModifyPassFragment_ViewBinding implements Unbinder {
    private ModifyPassFragment target;

    /**
     * These three views are held only so unbind can remove their listeners.
     */
    private View boundGetCodeView;
    private View boundConfirmView;
    private View boundEyeCheckView;

    public ModifyPassFragment_ViewBinding(final ModifyPassFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, and the
        // quoted text names the field in the error.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.editCode = Utils.findRequiredViewAsType(source, com.yikangzs.ykyunyi.R.id.editCode, "field 'editCode'", EditText.class);
        target.phoneView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneView'", TextView.class);
        target.editPass = Utils.findRequiredViewAsType(source, com.yikangzs.ykyunyi.R.id.editPass, "field 'editPass'", EditText.class);
        // This view backs both a field and a click method, so it is found once and then cast
        // separately; the confirm view is handled the same way.
        View getCodeView = Utils.findRequiredView(source, com.yikangzs.ykyunyi.R.id.getCode, "field 'getCodeBtn' and method 'getCodeClick'");
        target.getCodeBtn = Utils.castView(getCodeView, com.yikangzs.ykyunyi.R.id.getCode, "field 'getCodeBtn'", QMUIRoundButton.class);
        boundGetCodeView = getCodeView;
        // DebouncingOnClickListener filters rapid repeated clicks before passing the click to the
        // fragment.
        getCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCodeClick(p0);
            }
        });
        View confirmView = Utils.findRequiredView(source, com.yikangzs.ykyunyi.R.id.confirm, "field 'confirmBtn' and method 'confirmClick'");
        target.confirmBtn = Utils.castView(confirmView, com.yikangzs.ykyunyi.R.id.confirm, "field 'confirmBtn'", QMUIRoundButton.class);
        boundConfirmView = confirmView;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmClick(p0);
            }
        });

        // The eye toggle only needs a click handler, so it gets no field.
        View eyeCheckView = Utils.findRequiredView(source, com.yikangzs.ykyunyi.R.id.eyeCheck, "method 'eyeCheck'");
        boundEyeCheckView = eyeCheckView;
        eyeCheckView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eyeCheck(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPassFragment target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.editCode = null;
        target.phoneView = null;
        target.editPass = null;
        target.getCodeBtn = null;
        target.confirmBtn = null;

        boundGetCodeView.setOnClickListener(null);
        boundGetCodeView = null;
        boundConfirmView.setOnClickListener(null);
        boundConfirmView = null;
        boundEyeCheckView.setOnClickListener(null);
        boundEyeCheckView = null;
    }
}
