/*
 * Lists the current user's withdrawal records page by page, with pull-to-refresh, load-more and a
 * time filter. pageIndex, hasMore and timeType are shared state: the refresh, load-more and
 * radio-filter handlers adjust them and then all call listByUserIdAndTime. Its callback replaces
 * the adapter data on the first page and appends it on later pages. The same callback toggles the
 * empty view and ends both refresh animations.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.TransferModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.TransferAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class TransferListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(com.yikangzs.ykyunyi.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.radioDate)
    RadioGroup radioDate;
    @BindView(R.id.empty)
    View empty;
    @BindView(com.yikangzs.ykyunyi.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Page numbers start at 1. Page 1 replaces the list, while any higher page is appended.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Starts false, so a load-more before any success, refresh or filter change does nothing. Each
     * non-empty page sets it from the page size.
     */
    private boolean hasMore;
    private TransferAdapter mAdapter;

    /**
     * The empty string requests all records; the radio group sets "year" or "month".
     */
    private String timeType = "";

    @Override
    protected void initial(View view) {
        initTopBar();
        initAdapter();
        initListener();
        listByUserIdAndTime();
        //提示没有数据
        TextView tip = view.findViewById(com.yikangzs.ykyunyi.R.id.tv_empty);
        tip.setText("暂无提现记录");
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTopBar.setTitle("提现记录");
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new TransferAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void initListener() {
        // Clears the rows at once, so results from the old filter are not shown while the new
        // request runs, then restarts from page 1. A checked id outside the three cases keeps the
        // previous timeType.
        radioDate.setOnCheckedChangeListener((group, checkedId) -> {
            mAdapter.setNewData(new ArrayList<>());
            switch (checkedId) {
                case R.id.radioAll:
                    timeType = "";
                    break;
                case R.id.radioYear:
                    timeType = "year";
                    break;
                case R.id.radioMonth:
                    timeType = "month";
                    break;
            }
            pageIndex = 1;
            hasMore = true;
            listByUserIdAndTime();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
    }

    private void listByUserIdAndTime() {
        // Every call shows a progress dialog, including those made for refresh and load-more.
        ApiService.getMchWithdrawList(User.getSelf().getId(), timeType, pageIndex, pageSize, new ProgressDialogCallBack<List<TransferModel>>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(List<TransferModel> list) {
                if (list != null && list.size() > 0) {
                    if (pageIndex == 1) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.addData(list);
                    }
                    // A full page suggests more may exist. With pageSize 20, a page of 20 rows
                    // keeps hasMore true and 19 rows set it false. An exact multiple costs one
                    // extra request, whose empty result then sets it false.
                    hasMore = list.size() >= pageSize;
                } else {
                    hasMore = false;
                    // An empty first page clears any old rows; an empty later page leaves the
                    // loaded rows in place.
                    if (pageIndex == 1) {
                        mAdapter.setNewData(new ArrayList<>());
                    }
                }
                // The empty view depends on all data in the adapter, not just the last page.
                if (mAdapter.getData().size() > 0) {
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // After an error, load-more stays off until a refresh or filter change sets
                // hasMore again.
                hasMore = false;
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex is advanced before the request, so the callback sees a value above 1 and
        // appends.
        if (hasMore) {
            pageIndex++;
            listByUserIdAndTime();
        } else {
            // When nothing more is fetched, both finish calls still stop the spinner.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh keeps the current timeType and only resets paging. The first-page result then
        // replaces the data.
        pageIndex = 1;
        hasMore = true;
        listByUserIdAndTime();
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_transfer;
    }


}
