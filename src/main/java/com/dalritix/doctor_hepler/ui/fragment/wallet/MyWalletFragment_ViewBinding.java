/*
 * ButterKnife binding class for MyWalletFragment. The constructor looks up each annotated view in
 * the inflated layout, stores it in the fragment's field, and attaches debounced click listeners
 * that forward to the fragment's four click handlers. unbind reverses this: it nulls the
 * fragment's view fields and detaches the listeners, and it may run only once per binding.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class MyWalletFragment_ViewBinding implements Unbinder {
    private MyWalletFragment target;

    /**
     * These keep the clickable views so that unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View view2131298382;
    private View view2131298287;
    private View view2131297393;
    private View view2131298556;

    public MyWalletFragment_ViewBinding(MyWalletFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw when the id is missing from the layout
        // or the view has the wrong type. The quoted text names the field or method in that error
        // message.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.incomeMoney = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.incomeMoney, "field 'incomeMoney'", TextView.class);
        target.settMoney = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.settMoney, "field 'settMoney'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.empty_view, "field 'emptyView'");
        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.reflect, "method 'reflectClick'");
        view2131298287 = view;
        // The debouncing listener ignores a click that arrives while a previous debounced click is
        // still pending, so a quick double tap calls reflectClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reflectClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.rule, "method 'ruleClick'");
        view2131298382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ruleClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.incomeBtn, "method 'incomeClick'");
        view2131297393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.incomeClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.settBtn, "method 'settClick'");
        view2131298556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyWalletFragment target = this.target;
        // A second unbind call fails here, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.incomeMoney = null;
        target.settMoney = null;
        target.recyclerView = null;
        target.emptyView = null;

        // Detaching the listeners drops their references to the fragment, so the views no longer
        // call into it.
        view2131298287.setOnClickListener(null);
        view2131298287 = null;
        view2131298382.setOnClickListener(null);
        view2131298382 = null;
        view2131297393.setOnClickListener(null);
        view2131297393 = null;
        view2131298556.setOnClickListener(null);
        view2131298556 = null;
    }
}
