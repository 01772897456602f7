/*
 * Binds TransferListFragment's five view fields to required views under the source view, and sets
 * them to null in unbind. No click listeners are installed here; the fragment attaches its own
 * refresh, load-more and radio listeners in code.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yikangzs.ykyunyi.R;

public class TransferListFragment_ViewBinding implements Unbinder {
    private TransferListFragment target;


    public TransferListFragment_ViewBinding(TransferListFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.radioDate = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.radioDate, "field 'radioDate'", RadioGroup.class);
        // empty is bound as a plain View because the fragment only changes its visibility.
        target.empty = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.empty, "field 'empty'");
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        TransferListFragment target = this.target;
        // This null check makes a second unbind fail loudly, because the first call clears target
        // before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.recyclerView = null;
        target.radioDate = null;
        target.empty = null;
        target.refreshLayout = null;
    }
}
