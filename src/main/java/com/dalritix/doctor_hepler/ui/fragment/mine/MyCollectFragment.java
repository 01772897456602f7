/*
 * Shows a "my collections" screen that holds only a top bar. initial builds the top bar with a
 * back button, which pops the fragment and reports the click to analytics, and a title from a
 * string resource.
 */
package com.dalritix.doctor_hepler.ui.fragment.mine;

import android.view.View;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;

/**
 * 类名：我的收藏
 */
public class MyCollectFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_my_collect;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
    }

    private void initTopBar() {
        // Pops this fragment and then records the click with the analytics helper.
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStack();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mTopBar.setTitle(getString(com.dalritix.doctor_hepler.R.string.myCollect));
    }
}
