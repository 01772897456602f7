/*
 * Looks up BankCardFragment's top bar, container, recycler view and add header by id in the source
 * view and assigns them to the fragment. unbind nulls those four fields and the stored target, and
 * a second call throws IllegalStateException because target is already null.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yikangzs.ykyunyi.R;

public class BankCardFragment_ViewBinding implements Unbinder {
    private BankCardFragment target;

    public BankCardFragment_ViewBinding(BankCardFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        // The container and header ids come from the app module's R class, the other two from the
        // imported R. Each lookup throws if its view is missing or has another type.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.common_container, "field 'mFrameLayout'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.headAddLayout = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.headAddLayout, "field 'headAddLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        BankCardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mFrameLayout = null;
        target.recyclerView = null;
        target.headAddLayout = null;
    }
}
