/*
 * Shows the current user's fans as a paged list with pull-to-refresh and load-more. initData shows
 * the total passed in the 'num' extra, draws any cached 'cache_doctor_fans' list at once, and then
 * requests page mPageIndex from the server. The isCache flag links these steps: while it is set,
 * the first page loads without a progress dialog because the cached rows are already visible.
 * pullData clears the flag and fetches again, and showList either replaces or appends rows
 * depending on the page.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.CacheManager;
import com.dalritix.doctor_hepler.common.CacheModel;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.FansModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.FansAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.List;

/**
 * 粉丝
 */
public class FansActivity extends BaseToolbarActivity {


    public static void start(Context context,String num) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("num",num);
        context.startActivity(intent);
    }

    private RecyclerView mRecyclerView;
    private FansAdapter mFansAdapter;
    private TabLayout mTabLayout;
    private TabItem mTabAll, mTabApprove, mTabNoApprove;
    private TextView mNum;
    /**
     * Set when cached rows were shown, so the first network page can load without a progress
     * dialog.
     */
    private boolean isCache;

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_fans;
    }

    @Override
    protected void initView() {
        setTitle("我的粉丝");
        mTabLayout = findViewById(R.id.tabLayout);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTabAll = findViewById(com.dalritix.doctor_hepler.R.id.tab_all);
        mTabApprove = findViewById(com.dalritix.doctor_hepler.R.id.tab_approve);
        mTabNoApprove = findViewById(com.dalritix.doctor_hepler.R.id.tab_no_approve);
        mNum = findViewById(com.dalritix.doctor_hepler.R.id.num);
        // Tab selection is only reported to click analytics; it doesn't change the list.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The activity itself receives the refresh and load-more events.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        mFansAdapter = new FansAdapter();
        mRecyclerView.setAdapter(mFansAdapter);
        String num = getIntent().getStringExtra("num");
        num = "总计:" + num;
        mNum.setText(num);
        CacheManager cacheManager = CacheManager.getInstance();
        // A cached list is parsed from JSON and drawn before the network request; on page 1, a
        // non-empty reply then replaces it.
        CacheModel cache = cacheManager.getCache("cache_doctor_fans");
        if (cache != null) {
            String readCache = cache.readCache(cacheManager.getCacheProLoadPath());
            if (!TextUtils.isEmpty(readCache)) {
                isCache = true;
                Gson gson = new Gson();
                List<FansModel> fromJson = gson.fromJson(readCache, new TypeToken<List<FansModel>>() {
                }.getType());
                showList(fromJson);
            }
        }
        getMedicalFans();
    }

    @Override
    protected void pullData() {
        isCache = false;
        getMedicalFans();
    }

    /**
     * 获取粉丝
     */
    private void getMedicalFans() {
        ApiService.getMedicalFans(User.getSelf().getId(), "", mPageIndex, mPageSize, new ProgressDialogCallBack<List<FansModel>>(getProgress()) {
            @Override
            public void onSuccess(List<FansModel> fansModels) {
                // setHasMore gets each page before showList draws it.
                setHasMore(fansModels);
                showList(fansModels);
            }

        });
    }

    /**
     * Returns null, so the page loads without a dialog, only on page 1 after a cache hit. For
     * example, mPageIndex 1 with isCache true gives null, while after any pull isCache is false
     * and a dialog is shown even on page 1.
     */
    private IProgressDialog getProgress() {
        if (mPageIndex == 1 && isCache) {
            return null;
        } else {
            return Utils.createProgress(this);
        }
    }

    /**
     * Empty pages are ignored, leaving the rows and the empty view as they were; page 1 replaces
     * the adapter data and later pages append.
     */
    private void showList(List<FansModel> data) {
        if (data.size() > 0) {
            hideEmptyView();
            if (mPageIndex == 1) {
                mFansAdapter.setNewData(data);
            } else {
                mFansAdapter.addData(data);
            }
        }
    }
}
