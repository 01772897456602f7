/*
 * Shows a refreshable list of doctors for the current user, where tapping a row toggles that
 * doctor's checked state. initial sets up the top bar, then the adapter, then the refresh
 * listener. The adapter must exist before initRefresh calls autoRefresh, because that refresh runs
 * findDoctors, whose success handler writes into mAdapter. Data flows from
 * ApiService.roleListByUserId into the adapter's list, and the check state is stored on the Doctor
 * objects themselves rather than in the fragment.
 */
package com.dalritix.doctor_hepler.ui.fragment.sign;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.Doctor;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.sign.adapter.DoctorSelectorAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class DoctorSelectorFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dalritix.doctor_hepler.R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Holds the loaded Doctor objects; it is created in initAdapter with no data and refilled by
     * each successful findDoctors call.
     */
    private DoctorSelectorAdapter mAdapter;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.common_list_with_top_bar;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
        initAdapter();
        initRefresh();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("选择医生");
        mTopBar.addRightTextButton("确定", QMUIViewHelper.generateViewId()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts with null data so the empty view set below is what appears until the first
        // response arrives.
        mAdapter = new DoctorSelectorAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(Utils.createEmptyView(mActivity));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mAdapter's current data. Toggling flips isCheck on that one
                // Doctor, so several doctors can be checked at once, and notifyDataSetChanged
                // redraws every row to show the change.
                Doctor doctor = mAdapter.getData().get(position);
                doctor.setCheck(!doctor.isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRefresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                findDoctors();
            }
        });
        // autoRefresh fires the listener set above, so the first load happens here without the
        // user pulling the list.
        smartRefreshLayout.autoRefresh();
    }

    private void findDoctors() {
        // User.getSelf() must be non-null here, since getId is called on it directly.
        ApiService.roleListByUserId(User.getSelf().getId(), new ProgressDialogCallBack<List<Doctor>>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(List<Doctor> response) {
                mAdapter.setNewData(response);
                // The null check covers a response that arrives after unbind has cleared the view
                // fields; finishRefresh stops the pull-to-refresh state on both success and error.
                if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
            }
        });
    }

}
