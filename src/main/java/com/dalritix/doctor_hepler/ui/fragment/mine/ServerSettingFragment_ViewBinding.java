/*
 * Assigns the top bar and the three group list views from the root view when constructed. unbind
 * sets all four fields to null, and a second call throws IllegalStateException.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.yikangzs.ykyunyi.R;

public class ServerSettingFragment_ViewBinding implements Unbinder {
    private ServerSettingFragment target;

    public ServerSettingFragment_ViewBinding(ServerSettingFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the view is missing or has another type. This means the
        // fragment never sees a null field after binding.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mGroupListView1 = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.groupListView1, "field 'mGroupListView1'", QMUIGroupListView.class);
        target.mGroupListView2 = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.groupListView2, "field 'mGroupListView2'", QMUIGroupListView.class);
        target.mGroupListView3 = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.groupListView3, "field 'mGroupListView3'", QMUIGroupListView.class);
    }

    @Override
    public void unbind() {
        ServerSettingFragment target = this.target;
        // This guard allows unbind to clear the fields only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mGroupListView1 = null;
        target.mGroupListView2 = null;
        target.mGroupListView3 = null;
    }
}
