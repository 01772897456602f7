/*
 * Lists the news items of one association and opens a detail screen when an item is tapped.
 * newInstance stores the association id in the arguments, and initial reads it back. initial then
 * sets up the top bar, the adapter and pull-to-refresh, and loads the list. Each load, whether the
 * first or one started by a pull, calls ApiService.findAssocNewsList with a progress dialog. On
 * success it replaces the adapter's whole list, and on success or failure it stops the refresh
 * indicator. initial uses all three bound view fields, so they must be set before it runs.
 */
package com.dalritix.doctor_hepler.ui.fragment.association;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.News;
import com.dalritix.doctor_hepler.ui.adapter.AssocDynamicAdapter;
import com.dalritix.doctor_hepler.ui.fragment.news.NewsDetailsFragment;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class AssociationDynamicFragment extends BaseFragment {

    /**
     * Key shared by newInstance, which writes the id, and initial, which reads it.
     */
    private static final String EXTRA_ASSOC_ID = "assocId";

    public static AssociationDynamicFragment newInstance(String assocId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ASSOC_ID, assocId);
        AssociationDynamicFragment fragment = new AssociationDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.common_list_with_top_bar;
    }

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(com.dalritix.doctor_hepler.R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AssocDynamicAdapter mAdapter;
    private String assocId;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void initial(View rootView) {
        // Needs the arguments set by newInstance; if the fragment has no arguments, getArguments()
        // is null and this throws.
        assocId = getArguments().getString(EXTRA_ASSOC_ID);
        initTopBar();
        // Must run before findAssocNewsList, because its success callback writes into mAdapter.
        initAdapter();
        findAssocNewsList();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("协会动态");
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts with no data; the list is filled later by setNewData once the request returns.
        mAdapter = new AssocDynamicAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes the adapter's current list, which is the one last passed to
            // setNewData.
            News news = mAdapter.getData().get(position);
            startFragment(NewsDetailsFragment.newInstance(news.getId(),"协会动态"));
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the full list with the same id, replacing what is shown rather
                // than appending.
                findAssocNewsList();
            }
        });
    }

    private void findAssocNewsList() {
        ApiService.findAssocNewsList(assocId, new ProgressDialogCallBack<List<News>>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(List<News> response) {
                // Stopping the refresh on both the success and the error path keeps the indicator
                // from spinning after a failed request.
                smartRefreshLayout.finishRefresh();
                mAdapter.setNewData(response);
            }

            @Override
            public void onError(ApiException e) {
                smartRefreshLayout.finishRefresh();
                // After the refresh stops, the base callback's own error handling still runs.
                super.onError(e);
            }
        });
    }
}
