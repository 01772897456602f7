/*
 * initData reads the tag and loads the first page, and search and the refresh layout reload or
 * extend the list through pullData, which pages with mPageIndex and mPageSize from the base class.
 * Checks are kept in mSelected rather than in the rows, so they survive paging, searching and row
 * recycling. OK hands a copy of the checked patients to addTag. addTag sends one request per
 * patient, each from the previous one's success callback, so a failed request stops the rest.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.BasePageModel;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.PatientTagModel;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds patients to one tag (the "data" extra): the doctor's patients page by page, searchable by
 * name, each with a check box; OK gives every checked patient the tag, one request per patient
 * (addPatientTags with this tag checked), then posts ADD_TAG_NAME and TAG_NAME_CHANGE and closes.
 */
public class TagAddPatientActivity extends BaseToolbarActivity {
    private PatientTagModel mTag;
    /**
     * The trimmed search word; null until the first search.
     */
    private String mWord;
    private TextView mSelectNumb;
    private BaseQuickAdapter<PatientInfo, BaseViewHolder> mAdapter;
    /** Checked patients by patientId, in the order they were checked. */
    private final Map<String, PatientInfo> mSelected = new LinkedHashMap<>();

    public static void start(Context context, PatientTagModel data) {
        Intent starter = new Intent(context, TagAddPatientActivity.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_add_patient;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.screens3_add_tag_patient));
        hideEmptyView();
        mSelectNumb = findViewById(R.id.selectNumb);
        mAdapter = new BaseQuickAdapter<PatientInfo, BaseViewHolder>(R.layout.item_tag_add_patient) {
            @Override
            protected void convert(BaseViewHolder helper, PatientInfo item) {
                // Prefers patientName and falls back to name when it is null.
                helper.setText(R.id.name, item.getPatientName() != null ? item.getPatientName() : item.getName());
                helper.setText(R.id.desc, Entity.getSexAndAge(item.getSex(), item.getAge()));
                ((CheckBox) helper.getView(R.id.check)).setChecked(mSelected.containsKey(item.getPatientId()));
            }
        };
        mAdapter.setEmptyView(Utils.createEmptyView(this));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PatientInfo patient = mAdapter.getItem(position);
            // A patient with no id can't be keyed in mSelected, so tapping it does nothing.
            if (patient == null || patient.getPatientId() == null) return;
            // remove returns null when the patient wasn't checked, so one lookup either unchecks
            // the patient or, failing that, checks them.
            if (mSelected.remove(patient.getPatientId()) == null) {
                mSelected.put(patient.getPatientId(), patient);
            }
            // Every row is redrawn because each box is drawn from mSelected, not stored in the
            // row.
            mAdapter.notifyDataSetChanged();
            showSelectNumb();
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(recyclerView);
        setRefreshLayout((SmartRefreshLayout) findViewById(R.id.refreshLayout), true, true);

        EditText edit = findViewById(R.id.searchEdit);
        // The text watcher already searches on each change, so the search key repeats the current
        // query; returning false leaves the action unconsumed.
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.getText().toString());
            return false;
        });
        edit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        findViewById(R.id.ok).setOnClickListener(v -> {
            if (mSelected.isEmpty()) {
                Utils.showToast(getString(R.string.screens3_select_patient));
            } else {
                // A copy is walked, so checks changed while the requests run don't alter the
                // batch.
                addTag(new ArrayList<>(mSelected.values()), 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void initData() {
        // The extra is required: start() always puts it.
        mTag = (PatientTagModel) getIntent().getSerializableExtra("data");
        showSelectNumb();
        pullData();
    }

    private void search(String word) {
        mWord = word.trim();
        // A new word restarts paging from the first page.
        mPageIndex = 1;
        pullData();
    }

    private void showSelectNumb() {
        mSelectNumb.setText(getString(R.string.screens3_selected_count, mSelected.size()));
    }

    @Override
    protected void pullData() {
        ApiService.findPatientNew(Entity.getMedicalId(), mWord, mPageIndex, mPageSize, null,
                new ProgressDialogCallBack<String>(null) {
                    @Override
                    public void onSuccess(String s) {
                        // The refresh or load-more indicator is stopped on success and on error
                        // alike.
                        finishRefresh();
                        BasePageModel<PatientInfo> page = Utils.parsePageResult(s, PatientInfo.class);
                        // A reply that can't be parsed gives a null page and so null data, which a
                        // refresh turns into an empty list.
                        List<PatientInfo> data = page == null ? null : page.data;
                        setHasMore(data);
                        if (isRefresh()) {
                            mAdapter.setNewData(data);
                        } else if (data != null) {
                            mAdapter.addData(data);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        finishRefresh();
                    }
                });
    }

    /** Gives patients[index] the tag, then the next one; after the last, tells the tag screens. */
    private void addTag(List<PatientInfo> patients, int index) {
        // Reached only after every request succeeded, since a failure returns without taking the
        // next step; the two events go out once for the whole batch.
        if (index >= patients.size()) {
            EventBus.getDefault().post("ADD_TAG_NAME", "ADD_TAG_NAME");
            EventBus.getDefault().post("TAG_NAME_CHANGE", "TAG_NAME_CHANGE");
            Utils.showToast(getString(R.string.screens3_add_success));
            finish();
            return;
        }
        // A fresh model with only the tag's id and name and tagContainsPatientFlag set, not the
        // whole mTag from the intent.
        PatientTagModel tag = new PatientTagModel();
        tag.tagId = mTag.tagId;
        tag.tagName = mTag.tagName;
        tag.tagContainsPatientFlag = true;
        ApiService.addPatientTags(User.getSelf().getId(), patients.get(index).getPatientId(), Collections.singletonList(tag),
                new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                    @Override
                    public void onSuccess(String s) {
                        ResponseResult result = Utils.parseResponseResult(s);
                        // A nonzero responseCode shows its message and stops the chain; patients
                        // already done keep the tag and the screen stays open.
                        if (result != null && result.getResponseCode() != 0) {
                            Utils.showToast(result.getResponseMsg());
                            return;
                        }
                        // The next request is sent only after this reply: 3 patients give requests
                        // for index 0, 1 and 2 in turn, and index 3 ends the chain.
                        addTag(patients, index + 1);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // An error also stops the chain; mSelected is unchanged, so tapping OK
                        // again restarts from the first checked patient.
                        super.onError(e);
                        Utils.toast(e);
                    }
                });
    }
}
