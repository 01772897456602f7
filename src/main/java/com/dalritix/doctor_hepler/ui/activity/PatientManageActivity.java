/*
 * Shows a doctor's patient list with keyword search, tag filtering, paged loading and deletion.
 * initData wires the listeners, shows a cached first page if one exists, then requests the tag
 * list and the first page. Every query goes through findPatientNew, which sends mWord, mPageIndex,
 * mPageSize and mTagCode and hands the reply to showListData. Tags can be picked from a horizontal
 * strip or from an expanded flex menu. Both are rebuilt from mTagsPatientTagModels and share
 * mCurrentSelectIndex, where 0 means all and n means the tag at list index n-1. Any change of
 * keyword or tag resets mPageIndex to 1 before fetching, so the reply replaces the list instead of
 * appending to it.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.CacheManager;
import com.dalritix.doctor_hepler.common.CacheModel;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.BasePageModel;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.PatientTagModel;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.ui.adapter.PatientItem;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PatientManageActivity extends BaseToolbarActivity implements OnRefreshListener, OnLoadMoreListener, View.OnTouchListener {

    private static final String TAG = "PatientManageActivity";
    private EditText mEdit;
    private View mEmptyView;
    private View mLlHp;
    private View mRlMenu;
    private View mRlScrollview;
    private View mIvTop;
    private View mIvBottom;
    private FlexboxLayout mFlexLayout;
    /**
     * Starts empty, so the first query carries no keyword; it holds the trimmed text of the search
     * field.
     */
    private String mWord = "";
    private PatientItem mAdapter;
    /**
     * Null or empty means no tag filter, in which case findPatientNew sends null instead of a
     * one-element array.
     */
    private String mTagCode;
    private TextView mAll;
    private HorizontalScrollView mHScrollView;
    private LinearLayout mLlContainer;
    private String mMedicalId;

    /**
     * Not changed anywhere here, so onTouch returns false and the horizontal strip handles its own
     * touches.
     */
    private boolean isScroll = true;
    /**
     * One timer is shared by every createTabView call, and each call queues another task on it;
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first accepted tag reply, which is why both loops that build chips
     * check for null.
     */
    private List<PatientTagModel> mTagsPatientTagModels;
    /**
     * Total from the last reply made without a tag filter; createDownMenuList writes it into its
     * "all" chip.
     */
    private int mAllCount;
    /**
     * Set once a cached page is shown; while it is set, page-1 requests run without a progress
     * dialog, and pullData clears it.
     */
    private boolean isCache;

    /**
     * The string goes into the "data" extra, which initData reads into mMedicalId.
     */
    public static void start(Context context, String data) {
        Intent intent = new Intent(context, PatientManageActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PatientManageActivity.class));
    }


    @Override
    protected void initView() {
        mEdit = findViewById(R.id.edit);
        mHScrollView = findViewById(com.dalritix.doctor_hepler.R.id.hScrollView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlContainer = findViewById(com.dalritix.doctor_hepler.R.id.ll_Container);
        mAll = findViewById(com.dalritix.doctor_hepler.R.id.all);
        mIvBottom = findViewById(com.dalritix.doctor_hepler.R.id.show_all);
        mFlexLayout = findViewById(R.id.flexLayout);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mRlScrollview = findViewById(com.dalritix.doctor_hepler.R.id.rl_scrollview);
        mRlMenu = findViewById(com.dalritix.doctor_hepler.R.id.rl_menu);
        mIvTop = findViewById(com.dalritix.doctor_hepler.R.id.iv_top);
        mEmptyView = findViewById(R.id.no_data_view);
        mLlHp = findViewById(com.dalritix.doctor_hepler.R.id.llHp);

        // Refresh and load-more both report to this activity, and the horizontal strip sends its
        // touches to onTouch.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);



        mHScrollView.setOnTouchListener(this);

    }

    /**
     * Every edit resets paging and fetches again, so typing a word of five letters sends five
     * requests.
     */
    private final TextWatcher mWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            mWord = s.toString().trim();
            mPageIndex = 1;
            findPatientNew();
        }
    };


    @Override
    protected void initData() {
        hideEmptyView();
        setTitle("患者管理");
        mMedicalId = getIntent().getStringExtra("data");
        addRightTextButton("标签", com.dalritix.doctor_hepler.R.color.main_color, v -> {
            PatientAllTagActivity.start(PatientManageActivity.this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The search key re-reads the field and fetches again with the current page index;
        // returning false leaves the IME's default handling in place.
        mEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mWord = v.getText().toString().trim();
                findPatientNew();
            }
            return false;
        });
        mEdit.addTextChangedListener(mWatcher);
        mIvBottom.setOnClickListener(v -> {
            mRlMenu.setVisibility(View.VISIBLE);
            mRlScrollview.setVisibility(View.GONE);
            createDownMenuList();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mIvTop.setOnClickListener(v -> {
            mRlScrollview.setVisibility(View.VISIBLE);
            mRlMenu.setVisibility(View.GONE);
            createTabView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAdapter = new PatientItem();
        mAdapter.setShowMode(1);
        // The adapter passes the patient, its position and an optional Boolean. When that flag is
        // true the patient is deleted at once; otherwise the user confirms in a dialog first.
        mAdapter.setClickListener(objects -> {
            PatientInfo patient = (PatientInfo) objects[0];
            int position = (int) objects[1];
            if (objects.length > 2 && (Boolean) objects[2]) {
                deletePatient(patient.getPatientId(), patient.getIdcardId(), position);
            } else {
                DialogUtils.showNoticeDialog(PatientManageActivity.this, "是否删除该患者", v -> {
                    deletePatient(patient.getPatientId(), patient.getIdcardId(), position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The strip's "all" chip clears the tag filter and returns to page 1 before fetching.
        mAll.setOnClickListener(v -> {
            reSetPage();
            findPatientNew();
            selectItem(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAll.setSelected(true);
        // 读取缓存
        readCache();
        getAllTagView();
        findPatientNew();
    }

    /**
     * 0 selects "all"; tapping the tag at list index 2 stores 3, and both chip builders select the
     * child whose index i satisfies index - 1 == i.
     */
    private int mCurrentSelectIndex;

    /**
     * Reads the stored patient page and renders it as page 1; if there is no cache entry or its
     * text is empty, nothing changes and isCache stays false.
     */
    private void readCache() {
        CacheManager CacheManager = com.dalritix.doctor_hepler.common.CacheManager.getInstance();
        CacheModel cache = CacheManager.getCache("cache_patient");
        if (cache != null) {
            String readCache = cache.readCache(CacheManager.getCacheProLoadPath());
            if (!TextUtils.isEmpty(readCache)) {
                isCache = true;
                mPageIndex = 1;
                showListData(readCache);
            }
        }
    }

    /**
     * Called for event-bus posts tagged "TAG_NAME_CHANGE"; the payload string is not used.
     */
    @Subscriber(tag = "TAG_NAME_CHANGE")
    public void tagChange(String data) {
        // The page, selection index and tag filter are reset, the horizontal strip is shown
        // instead of the menu, and then tags and list are fetched again.
        mPageIndex = 1;
        mCurrentSelectIndex = 0;
        mTagCode = null;
        mRlScrollview.setVisibility(View.VISIBLE);
        mRlMenu.setVisibility(View.GONE);
        int childCount = mLlContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (mCurrentSelectIndex > 0) {
                if (mCurrentSelectIndex - 1 == i) {
                    selectItem(mLlContainer.getChildAt(i));
                }
            }
        }
        getAllTagView();
        findPatientNew();
    }

    /**
     * Clears the selection on every chip in both containers and on mAll, then marks only v, so one
     * chip appears selected after any tap.
     */
    private void selectItem(View v) {
        int childCount = mLlContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mLlContainer.getChildAt(i).setSelected(false);
        }
        int childCount2 = mFlexLayout.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            mFlexLayout.getChildAt(i).setSelected(false);
        }
        mAll.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Rebuilds the expanded menu from scratch. Its first child is always an "all" chip showing
     * mAllCount, and deletePatient relies on that position.
     */
    private void createDownMenuList() {
        mFlexLayout.removeAllViews();
        TextView all = (TextView) LayoutInflater.from(this).inflate(com.dalritix.doctor_hepler.R.layout.item_text_view, mFlexLayout, false);
        all.setText("全部(" + mAllCount + ")");
        all.setBackgroundResource(com.dalritix.doctor_hepler.R.drawable.selector_tab_blue_text_round);
        if (mCurrentSelectIndex == 0)
            all.setSelected(true);
        all.setOnClickListener(v -> {
            reSetPage();
            findPatientNew();
            selectItem(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mFlexLayout.addView(all);
        // Tag chips follow the "all" chip, each labelled with its name and count and holding its
        // list index as the view tag.
        for (int i = 0; mTagsPatientTagModels != null && i < mTagsPatientTagModels.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(com.dalritix.doctor_hepler.R.layout.item_text_view, mFlexLayout, false);
            if (mCurrentSelectIndex - 1 == i) {
                item.setSelected(true);
            }
            PatientTagModel patientTagModel = mTagsPatientTagModels.get(i);
            item.setText(patientTagModel.tagName + "(" + patientTagModel.tagNum + ")");
            item.setTag(i);
            item.setOnClickListener(v -> {
                // The index comes from the view tag, so the handler maps back to the tag list even
                // though the lambda is created inside the loop.
                int p = (int) item.getTag();
                // 当前选择
                mCurrentSelectIndex = p + 1;
                mPageIndex = 1;
                mTagCode = mTagsPatientTagModels.get(p).tagId;
                findPatientNew();
                selectItem(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mFlexLayout.addView(item);
        }
    }

    /**
     * Returns to the unfiltered first page; callers fetch afterwards.
     */
    private void reSetPage() {
        mCurrentSelectIndex = 0;
        mPageIndex = 1;
        mTagCode = null;
    }

    /**
     * Rebuilds the horizontal strip and hides the expand button until the width check decides
     * whether it is needed.
     */
    private void createTabView() {
        mIvBottom.setVisibility(View.GONE);
        mLlContainer.removeAllViews();
        // With no tag chosen, the separate mAll view becomes the selected chip.
        if (mCurrentSelectIndex == 0)
            selectItem(mAll);
        for (int i = 0; mTagsPatientTagModels != null && i < mTagsPatientTagModels.size(); i++) {
            PatientTagModel tag = mTagsPatientTagModels.get(i);
            TextView item = (TextView) LayoutInflater.from(this).inflate(com.dalritix.doctor_hepler.R.layout.item_text_view, mLlContainer, false);
            if (mCurrentSelectIndex > 0) {
                if (mCurrentSelectIndex - 1 == i) {
                    selectItem(item);
                }
            }
            item.setTag(i);
            item.setText(tag.tagName + "(" + tag.tagNum + ")");
            item.setOnClickListener(v -> {
                mCurrentSelectIndex = (int) v.getTag() + 1;
                selectItem(v);
                mTagCode = tag.tagId;
                mPageIndex = 1;
                findPatientNew();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            mLlContainer.addView(item);
        }
        // 显示更多
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the width check and visibility
                // change are posted to the UI thread. The one-second delay lets the new chips be
                // laid out first.
                mLlContainer.post(() -> {
                    boolean scroll = canScroll();
                    Log.d(TAG, "canScroll: " + scroll);
                    if (scroll) {
                        mIvBottom.setVisibility(View.VISIBLE);
                    } else {
                        mIvBottom.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the strip on each return to the screen, for example after visiting the tag
        // screen, using whatever tag list is stored.
        createTabView();
    }

    /**
     * True only when the chip row is wider than the visible strip. For example, a 900 px row in a
     * 720 px scroll view returns true and shows the expand button; before layout both widths are
     * 0, so it returns false.
     */
    public boolean canScroll() {
        int childWidth = mLlContainer.getWidth();
        int scrollViewWidth = mHScrollView.getWidth();
        Log.d(TAG, "createTabView: childWidth " + childWidth + " scrollViewWidth " + scrollViewWidth);
        return scrollViewWidth < childWidth;
    }

    // 获取所有标签
    private void getAllTagView() {
        // No progress dialog is passed, so the tag request runs silently.
        ApiService.getPatientTags(Entity.getMedicalId(), "1", new ProgressDialogCallBack<List<PatientTagModel>>(null) {
            @Override
            public void onSuccess(List<PatientTagModel> data) {
                // The stored tags are only replaced when listNotNo accepts the data. Otherwise the
                // previous list and strip are kept. A reply after onDestroy, which cancels the
                // timer that createTabView schedules on, changes nothing.
                if (listNotNo(data) && !isDestroyed()) {
                    mTagsPatientTagModels = data;
                    createTabView();
                }
            }
        });
    }

    /**
     * Deletes on the server, then keeps the list, the counts and other screens in step with the
     * result.
     */
    private void deletePatient(String patientId, String idcardId, int position) {
        ApiService.deletePatient(Entity.getMedicalId(), patientId, idcardId, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String s) {
                ResponseResult responseResult = Utils.parseResponseResult(s);
                // If the reply cannot be parsed, nothing is shown or refreshed.
                if (null != responseResult) {
                    Utils.showToast(responseResult.getResponseBody());
                    // The row is removed only on response code 0; the toast shows the server's
                    // message either way.
                    if (responseResult.getResponseCode() == 0) {
                        mAdapter.remove(position);
                    }
                    // Broadcast to other subscribers whatever the response code was.
                    EventBus.getDefault().post("DEL_PATIENT", "DEL_PATIENT");
                    // 删除 刷新一下头部的标签和列表
                    if (mAdapter.getData().size() == 0) {
                        // When the last visible patient is gone, the "all" chip of whichever
                        // selector is showing is chosen. That is child 0 of the flex menu, or mAll
                        // for the strip, and the unfiltered first page is reloaded.
                        View child = mRlMenu.getVisibility() == View.VISIBLE ? mFlexLayout.getChildAt(0) : mAll;
                        reSetPage();
                        findPatientNew();
                        selectItem(child);
                    }
                    // 重新刷新标签列表
                    getAllTagView();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    private void findPatientNew() {
        // Both refresh and load-more animations are finished on every reply, because either one
        // may have started this request.
        ApiService.findPatientNew(Entity.getMedicalId(), mWord, mPageIndex, mPageSize, TextUtils.isEmpty(mTagCode) ? null : new String[]{mTagCode},
                new ProgressDialogCallBack<String>(getProgress()) {
                    @Override
                    public void onSuccess(String s) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        showListData(s);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Returns no dialog only for page 1 while cached data is on screen; every other request shows
     * a progress dialog.
     */
    private IProgressDialog getProgress() {
        return mPageIndex == 1 && isCache ? null : Utils.createProgress(this);
    }


    /**
     * Parses a page reply, updates the "all" count, the has-more state and the adapter, then shows
     * or hides the empty view.
     */
    private void showListData(String s) {
        BasePageModel pageModel = Utils.parsePageResult(s, PatientInfo.class);
        List<PatientInfo> data = (List<PatientInfo>) pageModel.data;
        // The total is taken only from unfiltered replies, so a tag's smaller count never
        // overwrites the "all" label.
        if (mTagCode == null) {
            mAllCount = pageModel.count;
            String text = "全部(" + mAllCount + ")";
            mAll.setText(text);
        }
        setHasMore(pageModel);
        // Page 1 replaces the whole list, even with empty data. Later pages append only when they
        // bring rows, so an empty last page keeps what is loaded.
        if (mPageIndex == 1) {
            mAdapter.setData(data);
        } else {
            if (data != null && data.size() > 0) {
                mAdapter.addData(data);
            }
        }
        // The empty view follows only this reply's rows.
        if (data != null && data.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void pullData() {
        // Clearing isCache means this and later first-page loads show a progress dialog.
        isCache = false;
        findPatientNew();
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.patient_manage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !isScroll;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops queued width checks. After this, createTabView can no longer schedule
        // on the timer.
        if (null != timer){
            timer.cancel();
        }
    }
}
