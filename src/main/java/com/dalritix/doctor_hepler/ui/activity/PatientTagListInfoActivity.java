/*
 * Shows the patients attached to one tag, loaded page by page from the server, and lets the user
 * remove a patient from the tag, edit the tag or add patients to it. initData reads the tag model
 * from the "data" extra, shows its name and member count, and then loads the first page. initData
 * uses views found in initView, so it depends on initView having run first. Removing a patient, or
 * an ADD_TAG_NAME event, resets paging to page 1 and reloads. Other EventBus events rename the
 * header or close the screen, and a successful removal posts TAG_NAME_CHANGE for other listeners.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.PatientTagModel;
import com.dalritix.doctor_hepler.ui.adapter.PatientItem;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PatientTagListInfoActivity extends BaseToolbarActivity {
    private TextView mName;
    private TextView mAdd;
    private TextView mSelectNumb;
    private TextView mOk;
    /**
     * Tag being shown, read from the intent in initData; its tagId is sent with every list and
     * removal request.
     */
    private PatientTagModel mData;
    private RecyclerView mRecyclerView;
    private PatientItem mSelectAdapter;
    private SmartRefreshLayout mRefreshView;
    /**
     * Last page received from the server, which may be null when the response carries no data.
     */
    private List<PatientInfo> mResultList;

    /**
     * Stores the model under the "data" key that initData reads back with getSerializableExtra, so
     * it travels as a Serializable.
     */
    public static void start(Context context, PatientTagModel data) {
        Intent starter = new Intent(context, PatientTagListInfoActivity.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_tag_list_info;
    }


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSelectAdapter = new PatientItem();
        mSelectAdapter.setClickListener(args -> {
            // The first click argument is always treated as the patient row; any other type there
            // throws ClassCastException.
            PatientInfo data = (PatientInfo) args[0];
            // A third argument of true removes the tag without asking for confirmation
            if (args.length > 2 && (Boolean) args[2]) {
                cancelPatientsTag(data);
            } else {
                // The dialog explains that only the patient-tag link is removed, not the patient,
                // and only its confirm action runs the removal.
                DialogUtils.showNoticeDialog(this,
                        "删除操作只是删除本患者与标签关联关系，不会删除本患者，删除后本患者不再展示该标签，是否确认删除！",
                        v -> {
                            cancelPatientsTag(data);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
            }
        });
        mRecyclerView.setAdapter(mSelectAdapter);
        mName = (TextView) findViewById(R.id.name);
        mSelectNumb = (TextView) findViewById(R.id.selectNumb);
        mOk = (TextView) findViewById(R.id.ok);
        mAdd = (TextView) findViewById(R.id.add);
        mRefreshView = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh and load-more are both on, and this activity receives both events.
        mRefreshView.setEnableRefresh(true);
        mRefreshView.setEnableLoadMore(true);
        mRefreshView.setOnRefreshLoadMoreListener(this);
        findViewById(R.id.edit).setOnClickListener(v -> {
            EditPatientTagActivity.start(this, mData);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mAdd.setOnClickListener(v -> {
            TagAddPatientActivity.start(this, mData);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Removes one patient from the current tag. The callback gets no dialog, so no progress
     * indicator is shown. A nonzero result code shows the server message and changes nothing. Code
     * 0 reloads the list from page 1, so the removed row disappears and the count is recomputed.
     */
    private void cancelPatientsTag(PatientInfo data) {
        ApiService.cancelPatientsTag(mData.tagId, data.getId(),
                new ProgressDialogCallBack<String>(null) {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        Result result = gson.fromJson(s, Result.class);
                        if (result.getCode() != 0) {
                            Toast.makeText(PatientTagListInfoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Paging is reset so the reload starts again from the first page
                            // rather than appending.
                            mPageIndex = 1;
                            findPatientNew();
                            EventBus.getDefault().post("TAG_NAME_CHANGE", "TAG_NAME_CHANGE");
                            Toast.makeText(PatientTagListInfoActivity.this, "移除标签成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    protected void initData() {
        setTitle("标签详情");
        hideEmptyView();
        Intent intent = getIntent();
        // The activity must be started with the "data" extra; without it mData is null and the
        // next line throws.
        mData = (PatientTagModel) intent.getSerializableExtra("data");
        // The count starts from the tag's stored tagNum, and findPatientNew replaces it once rows
        // arrive.
        String num = getPatientNum(mData.tagNum);
        mSelectNumb.setText(num);
        mName.setText(mData.tagName);
        findPatientNew();
    }

    @Subscriber(tag = "EDIT_TAG_NAME")
    public void editTagName(String name) {
        mName.setText(name);
    }

    @Subscriber(tag = "DEL_TAG_NAME")
    public void delTagName(String name) {
        finish();
    }

    @Subscriber(tag = "ADD_TAG_NAME")
    public void addPatientTagName(String name) {
        mPageIndex = 1;
        findPatientNew();
    }


    /**
     * Requests one page of patients for this tag using the inherited page index and size, passing
     * null as the second filter and a one-element tag array. The generic Result type needs a
     * TypeToken because Gson cannot read the element type from Result.class. On a refresh the
     * adapter data is replaced; otherwise the page is appended. A null page leaves the adapter as
     * it was.
     */
    private void findPatientNew() {
        String medicalStaffId = Entity.getMedicalId();
        String[] tagIds = {mData.tagId};
        ApiService.findPatientNew(medicalStaffId, null, mPageIndex, mPageSize, tagIds,
                new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                    @Override
                    public void onSuccess(String s) {
                        // Both indicators are stopped, since either a refresh or a load-more may
                        // have started this request.
                        mRefreshView.finishRefresh();
                        mRefreshView.finishLoadMore();
                        Gson gson = new Gson();
                        Result<List<PatientInfo>> result = gson.fromJson(s, new TypeToken<Result<List<PatientInfo>>>() {
                        }.getType());
                        mResultList = result.getData();
                        setHasMore(mResultList);

                        if (isRefresh()) {
                            if (mResultList != null) {
                                mSelectAdapter.setData(mResultList);
                            }
                        } else {
                            if (mResultList != null) {
                                mSelectAdapter.addData(mResultList);
                            }
                        }
                        // The label counts rows loaded so far, not a server total: pages of 20 and
                        // then 5 make it read 25.
                        List<PatientInfo> adapterData = mSelectAdapter.getData();
                        int startSize = adapterData == null ? 0 : mSelectAdapter.getData().size();
                        String num = getPatientNum(startSize);
                        mSelectNumb.setText(num);
                    }
                    @Override
                    public void onError(ApiException e) {
                        // Stops the indicators on failure too, so the layout does not keep showing
                        // a spinner.
                        super.onError(e);
                        mRefreshView.finishRefresh();
                        mRefreshView.finishLoadMore();
                    }
                });
    }

    /**
     * Builds the header label, e.g. 12 gives "标签成员  (共12人)", with two spaces because both literals
     * carry one.
     */
    private String getPatientNum(int i) {
        return "标签成员 " + " (共" + i + "人)";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void pullData() {
        findPatientNew();
    }
}
