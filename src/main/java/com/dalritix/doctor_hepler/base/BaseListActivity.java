package com.dalritix.doctor_hepler.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.doctor_hepler.R;

/**
 * A top-bar screen that is one vertical list.
 */
public abstract class BaseListActivity extends BaseToolbarActivity {
    protected RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
