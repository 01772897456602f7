/*
 * Connects DoctorSelectorFragment's three view fields to views looked up by id in the source view,
 * and clears them again. The constructor fills mTopBar, recyclerView and smartRefreshLayout;
 * unbind nulls them along with the stored target.
 */
package com.dalritix.doctor_hepler.ui.fragment.sign;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yikangzs.ykyunyi.R;

public class DoctorSelectorFragment_ViewBinding implements Unbinder {
    private DoctorSelectorFragment target;

    public DoctorSelectorFragment_ViewBinding(DoctorSelectorFragment target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        DoctorSelectorFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
    }
}
