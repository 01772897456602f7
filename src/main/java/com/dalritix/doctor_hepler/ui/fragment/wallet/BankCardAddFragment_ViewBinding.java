/*
 * Binds BankCardAddFragment's views from the source view, attaches click handling for the clear
 * and next views, and undoes both in unbind. The clear and next views are also kept in their own
 * fields so unbind can still detach their listeners after the fragment's fields are nulled. Clicks
 * go through DebouncingOnClickListener, which ignores repeat clicks until it re-enables itself,
 * before calling clearClick or nextClick.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class BankCardAddFragment_ViewBinding implements Unbinder {
    private BankCardAddFragment target;

    private View clearClickTarget;

    private View nextClickTarget;

    public BankCardAddFragment_ViewBinding(BankCardAddFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.editIdNumber = Utils.findRequiredViewAsType(source, R.id.editIdNumber, "field 'editIdNumber'", EditText.class);
        target.editCard = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.editCard, "field 'editCard'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.phone, "field 'editPhone'", EditText.class);
        target.bankName = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.bank_name, "field 'bankName'", TextView.class);
        View view;
        // findRequiredView throws with this description if the id is missing from the layout. The
        // same view serves as the clear field and as the click source.
        view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clearClick'");
        target.clear = view;
        clearClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'nextClick'");
        // castView checks that the next view is a TextView before assigning the field, while the
        // untyped view receives the listener.
        target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
        nextClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BankCardAddFragment target = this.target;
        // A second unbind fails here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.name = null;
        target.editIdNumber = null;
        target.editCard = null;
        target.editPhone = null;
        target.bankName = null;
        target.clear = null;
        target.next = null;

        // Listeners are removed from the stored views so the anonymous handlers, which capture
        // target, can no longer reach the fragment.
        clearClickTarget.setOnClickListener(null);
        clearClickTarget = null;
        nextClickTarget.setOnClickListener(null);
        nextClickTarget = null;
    }
}
