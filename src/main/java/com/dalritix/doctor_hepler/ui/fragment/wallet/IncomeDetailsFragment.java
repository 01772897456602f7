/*
 * Shows the user's income records as a paged, pull-to-refresh list with a total above it. The list
 * is filtered by a time range from radioDate and an order type from tabs built from a server list.
 * Both filters reach walletListByTime through the timeType and orderType fields. Any filter change
 * or pull-down calls refreshData, which restarts at page 1, while load-more asks for the next page
 * only while hasMore is true. Page 1 replaces the adapter data and later pages append to it.
 */
package com.dalritix.doctor_hepler.ui.fragment.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.DictModel;
import com.dalritix.doctor_hepler.model.IncomeOrder;
import com.dalritix.doctor_hepler.model.NewOrder;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.DetailsIncomeAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailsFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(com.dalritix.doctor_hepler.R.id.radioDate)
    RadioGroup radioDate;

    @BindView(com.dalritix.doctor_hepler.R.id.radioType)
    RadioGroup radioType;

    @BindView(R.id.textTotal)
    TextView textTotal;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private DetailsIncomeAdapter mAdapter;
    private View emptyView;

    /**
     * One-based page number sent with each request.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Set from the last response: a page shorter than pageSize, or any error, ends paging until
     * the next refresh.
     */
    private boolean hasMore = true;

    /**
     * Empty until a type tab is clicked, so the first requests go out with an empty type.
     */
    private String orderType = "";
    private String timeType = "appAll";

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_wallet_income_details;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected void initial(View view) {
        // initTopBar must run before initAdapter because it creates the empty view the adapter
        // receives; initListener already loads page 1, and the type tabs are fetched afterwards.
        initTopBar();
        initAdapter();
        initListener();
        walletType();
    }

    private void initTopBar() {
        emptyView = Utils.createEmptyView(mActivity);
        TextView empty = emptyView.findViewById(R.id.tv_empty);
        empty.setText("暂无收入明细");

        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("收入明细");
    }

    private void initListener() {
        radioDate.setOnCheckedChangeListener((group, checkedId) -> {
            // Clearing the list first keeps rows from the previous range off screen while the new
            // range loads.
            mAdapter.setNewData(new ArrayList<>());

            // A checked id outside this switch leaves timeType unchanged but still reloads.
            switch (checkedId) {
                case com.dalritix.doctor_hepler.R.id.radioAllTime:
                    timeType = "appAll";
                    break;
                case com.dalritix.doctor_hepler.R.id.radioYear:
                    timeType = "appYear";
                    break;
                case com.dalritix.doctor_hepler.R.id.radioMonth:
                    timeType = "appMonth";
                    break;
                case com.dalritix.doctor_hepler.R.id.radioToday:
                    timeType = "appDay";
                    break;
            }
            refreshData();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshData();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new DetailsIncomeAdapter(null);
        mAdapter.setEmptyView(emptyView);
        mAdapter.bindToRecyclerView(recyclerView);
        // A tapped row opens trade details for that row's sub-order number.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewOrder newOrder = mAdapter.getData().get(position);
            startFragment(TradeDetailsFragment.newInstance(newOrder.getSubOrderNo()));
        });
    }

    /**
     * The currently checked type tab; the click handler unchecks it itself before checking the new
     * one, so one tab stays checked.
     */
    private RadioButton proRadioButton;

    private void walletType() {
        // A null list leaves the existing tabs untouched.
        ApiService.walletType(new ProgressDialogCallBack<List<DictModel>>(null) {
            @Override
            public void onSuccess(List<DictModel> dictModels) {
                if (dictModels != null) {
                    createTabView(dictModels);
                }
            }

        });
    }

    private void walletListByTime() {
        // Sends the current filters with pageIndex and pageSize; the same call serves both refresh
        // and load-more, so both indicators are finished on success and on error.
        ApiService.myWalletListByTime(User.getSelf().getId(), orderType, timeType, pageIndex, pageSize, new
                ProgressDialogCallBack<IncomeOrder>(Utils.createProgress(mActivity)) {
                    @Override
                    public void onSuccess(IncomeOrder incomeOrders) {
                        // The total label is updated from every page's response, not only page 1.
                        textTotal.setText(Utils.formatMoney(incomeOrders.getCount()));

                        List<NewOrder> orderList = incomeOrders.getOrderList();
                        if (pageIndex == 1) {
                            mAdapter.setNewData(orderList);
                        } else {
                            if (orderList != null) {
                                mAdapter.addData(orderList);
                            }
                        }

                        // Example: with pageSize 20, a page of 20 rows keeps hasMore true, while a
                        // page of 13 rows or a null list sets it false.
                        hasMore = orderList != null && orderList.size() >= pageSize;

                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();

                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();

                        // After an error, load-more only closes its indicator until a refresh
                        // resets hasMore.
                        hasMore = false;
                    }
                });
    }

    private void createTabView(List<DictModel> dictModels) {
        // Rebuilding from scratch means a repeated call replaces the old tabs instead of adding to
        // them.
        radioType.removeAllViews();
        for (int i = 0; i < dictModels.size(); i++) {
            DictModel dictModel = dictModels.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(mActivity)
                    .inflate(com.dalritix.doctor_hepler.R.layout.layout_income_radio_button, radioType, false);
            radioButton.setText(dictModel.name);
            // The DictModel is kept as the tag so the click handler can read its code back.
            radioButton.setTag(dictModel);

            radioButton.setOnClickListener(v -> {
                RadioButton button = (RadioButton) v;

                if (proRadioButton != null) {
                    proRadioButton.setChecked(false);
                }

                button.setChecked(true);
                proRadioButton = button;

                DictModel dm = (DictModel) button.getTag();
                orderType = dm.code;

                mAdapter.setNewData(new ArrayList<>());

                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The first tab starts checked, but orderType changes only on a click.
            if (i == 0) {
                radioButton.setChecked(true);
                proRadioButton = radioButton;
            }

            radioType.addView(radioButton);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    private void refreshData() {
        // Resetting hasMore lets load-more work again after an earlier short page or error.
        pageIndex = 1;
        hasMore = true;

        walletListByTime();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no more pages the indicators are closed at once, so the footer does not stay in its
        // loading state.
        if (hasMore) {
            pageIndex++;
            walletListByTime();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
