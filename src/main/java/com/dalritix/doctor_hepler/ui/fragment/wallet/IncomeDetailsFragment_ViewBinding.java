/*
 * Connects an IncomeDetailsFragment to its inflated layout. It looks up six views by id and stores
 * them in the fragment's fields, throwing an IllegalStateException if any view is missing or has
 * the wrong type. No click listeners are attached here, since the fragment sets up its own. unbind
 * clears the six fields and may run only once.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yikangzs.ykyunyi.R;

public class IncomeDetailsFragment_ViewBinding implements Unbinder {
    private IncomeDetailsFragment target;

    public IncomeDetailsFragment_ViewBinding(IncomeDetailsFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.radioDate = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.radioDate, "field 'radioDate'", RadioGroup.class);
        target.radioType = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.radioType, "field 'radioType'", RadioGroup.class);
        target.textTotal = Utils.findRequiredViewAsType(source, R.id.textTotal, "field 'textTotal'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        IncomeDetailsFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding its views once the binding is
        // released.
        target.mTopBar = null;
        target.radioDate = null;
        target.radioType = null;
        target.textTotal = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
