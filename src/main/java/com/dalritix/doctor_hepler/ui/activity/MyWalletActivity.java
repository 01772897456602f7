/*
 * Sets up the wallet screen. Two lists are configured but only the first gets a MoneyAdapter, and
 * the toolbar gets a title and a bank card button whose handler only records the click for
 * analytics.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.ui.adapter.MoneyAdapter;

public class MyWalletActivity extends BaseToolbarActivity {

    private RecyclerView mRecyclerView,mRecyclerView1;
    private TextView mSettlementMsg,mReflect;

    private MoneyAdapter mMoneyAdapter;

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mSettlementMsg = findViewById(com.dalritix.doctor_hepler.R.id.settlement_msg);
        mReflect = findViewById(com.dalritix.doctor_hepler.R.id.reflect);
        mRecyclerView1 = findViewById(R.id.recyclerView1);

        // The first list leaves scrolling to its parent, while the second keeps nested scrolling
        // enabled.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView1.setHasFixedSize(true);
        mRecyclerView1.setNestedScrollingEnabled(true);
        mMoneyAdapter = new MoneyAdapter();
        mRecyclerView.setAdapter(mMoneyAdapter);
    }

    @Override
    protected void initData() {
        setTitle("我的钱包");
        // The button text uses main_color, and tapping it opens no screen.
        addRightTextButton("银行卡管理", com.dalritix.doctor_hepler.R.color.main_color, view -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_my_wallet;
    }


}
