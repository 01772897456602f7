/*
 * Lists the doctor's patient tags for the current medical id. initView adds a right-hand button
 * that opens CreatePatientTagActivity and a quick adapter that shows each tag as its name followed
 * by "(n人)". It also adds an empty view and a tap handler that opens the tag's patients. initData,
 * and every TAG_NAME_CHANGE event, call getPatientTags, which fetches the tags behind a progress
 * dialog and replaces the adapter's data.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;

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
import com.dalritix.doctor_hepler.model.PatientTagModel;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import org.simple.eventbus.Subscriber;

import java.util.List;

/**
 * The doctor's patient tags with their member counts. A tap opens the tag's patients
 * (PatientTagListInfoActivity); "新建" creates a tag. Any tag change elsewhere (TAG_NAME_CHANGE)
 * reloads the list.
 */
public class PatientAllTagActivity extends BaseToolbarActivity {
    /**
     * Holds the whole tag list; each load replaces it rather than adding to it.
     */
    private BaseQuickAdapter<PatientTagModel, BaseViewHolder> mAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PatientAllTagActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_all_tag;
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.screens3_patient_tag));
        hideEmptyView();
        addRightTextButton(getString(R.string.screens3_new_tag), R.color.main_color, v -> {
            CreatePatientTagActivity.start(this);
            // Reports the click to the Sensors analytics helper after the new-tag screen is
            // started.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAdapter = new BaseQuickAdapter<PatientTagModel, BaseViewHolder>(R.layout.item_patient_all_tag) {
            @Override
            protected void convert(BaseViewHolder helper, PatientTagModel item) {
                helper.setText(R.id.tagName, item.tagName);
                // A tag with tagNum 5 shows "(5人)".
                helper.setText(R.id.tagNum, "(" + item.tagNum + "人)");
            }
        };
        // This view is shown whenever the loaded list is empty.
        mAdapter.setEmptyView(Utils.createEmptyView(this));
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                PatientTagListInfoActivity.start(this, mAdapter.getItem(position)));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void initData() {
        getPatientTags();
    }

    /**
     * The string payload is not used; any post with this tag reloads the full list.
     */
    @Subscriber(tag = "TAG_NAME_CHANGE")
    public void tagChange(String data) {
        getPatientTags();
    }

    private void getPatientTags() {
        // The tags are looked up by the medical id kept in Entity.
        ApiService.getPatientTags(Entity.getMedicalId(), "1", new ProgressDialogCallBack<List<PatientTagModel>>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(List<PatientTagModel> data) {
                // The whole list is replaced, so after a rename or a new tag the current set is
                // shown.
                mAdapter.setNewData(data);
            }

            @Override
            public void onError(ApiException e) {
                // On failure the earlier list stays, and the error is shown as a toast as well.
                super.onError(e);
                Utils.toast(e);
            }
        });
    }
}
