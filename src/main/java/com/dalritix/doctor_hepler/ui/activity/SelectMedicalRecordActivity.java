/*
 * Lists one patient's medical records page by page and lets the user pick at most one. It then
 * either submits a consultation request that carries the picked record's id, or hands the picked
 * record back to the calling screen. The mode comes from the request-code extra: zero means
 * submit, any other value means return a result. The selection lives only in each model's isSelect
 * flag, which the click listener keeps to at most one true and getMedicalRecordModel reads back.
 * Paging uses the base class's mPageIndex and mPageSize, and page 1 replaces the list while later
 * pages append to it.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.CreateConsultationModel;
import com.dalritix.doctor_hepler.model.MedicalRecordModel;
import com.dalritix.doctor_hepler.model.RecentContactNewModel;
import com.dalritix.doctor_hepler.model.ResultBase;
import com.dalritix.doctor_hepler.ui.adapter.SelectMedicalRecordAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class SelectMedicalRecordActivity extends BaseToolbarActivity {

    /**
     * Intent extra keys, written by both start methods and read back in initData.
     */
    private static final String BEAN = "bean";
    private static final String CODE = "code";

    private RecyclerView mRecyclerView;
    private QMUIRoundButton mSend;
    private SelectMedicalRecordAdapter mSelectMedicalRecordAdapter;
    /**
     * Stays null if the caller passed no bean, in which case pullData never loads anything;
     * sendData writes emrId into it before serializing it.
     */
    private CreateConsultationModel mBean;     // 创建会诊实体
    /**
     * Reads as 0 when launched through the two-argument start, which selects consultation
     * submission; a caller passing requestCode 0 to the three-argument start also ends up in that
     * mode.
     */
    private int mCode;   // requestCode

    public static void start(Activity context, CreateConsultationModel bean, int requestCode) {
        Intent starter = new Intent(context, SelectMedicalRecordActivity.class);
        starter.putExtra(BEAN, bean);
        starter.putExtra(CODE, requestCode);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * No CODE extra is added, so mCode defaults to 0 and the send button submits a consultation
     * instead of returning a result.
     */
    public static void start(Activity context, CreateConsultationModel bean) {
        Intent intent = new Intent(context, SelectMedicalRecordActivity.class);
        intent.putExtra(BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_select_medicalrecord;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mSend = findViewById(com.dalritix.doctor_hepler.R.id.send);

        mSelectMedicalRecordAdapter = new SelectMedicalRecordAdapter();
        mRecyclerView.setAdapter(mSelectMedicalRecordAdapter);
        // Single-select toggle: the tapped row flips and every other row is cleared. For example,
        // with row 1 selected, tapping row 2 gives row 1 false and row 2 true, and tapping row 2
        // again leaves nothing selected.
        mSelectMedicalRecordAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<MedicalRecordModel> list = adapter.getData();
            for (int i=0;i<list.size();i++) {
                MedicalRecordModel bean = list.get(i);
                if (i == position) {
                    bean.isSelect = !bean.isSelect;
                } else {
                    bean.isSelect = false;
                }
            }
            // A full refresh is used because up to two rows change state on one tap.
            adapter.notifyDataSetChanged();
        });
        mSend.setOnClickListener(v -> {
            if (mCode == 0) {
                sendData();
            } else {
                // Null means nothing is selected; the screen then stays open and only shows a
                // toast.
                MedicalRecordModel bean = getMedicalRecordModel();
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("data", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(SelectMedicalRecordActivity.this, "请选择病历", Toast.LENGTH_SHORT).show();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * Submits even when nothing is selected, sending an empty emrId, and it mutates mBean in
     * place, so a repeated send reuses the same object.
     */
    private void sendData() {
        MedicalRecordModel bean = getMedicalRecordModel();
        mBean.emrId = bean == null ? "" : bean.id;
        String json = new Gson().toJson(mBean);
        ApiService.createConsultation(
                json, new ProgressDialogCallBack<String>(Utils.createProgress(SelectMedicalRecordActivity.this)) {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // getInt throws if responseCode is missing; that and any other parse
                            // failure land in the catch, which only prints the stack trace and
                            // shows the user nothing.
                            int responseCode = object.getInt("responseCode");
                            JSONObject responseBody = object.optJSONObject("responseBody");
                            // A zero code with no responseBody does nothing visible.
                            if (responseCode == 0) {
                                if (responseBody != null) {
                                    String imTeamId = responseBody.getString("imTeamId");
                                    RecentContactNewModel newModel = new RecentContactNewModel();
                                    newModel.businessId = responseBody.getString("id");
                                    newModel.type = "5";
                                    // Records the new consultation as a recent contact before
                                    // opening the result screen with its team id.
                                    Entity.saveRecentContactModel(newModel);
                                    ConsultationResultActivity.start(SelectMedicalRecordActivity.this, imTeamId);
                                }
                            } else {
                                String responseMsg = object.getString("responseMsg");
                                Toast.makeText(SelectMedicalRecordActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Toast.makeText(SelectMedicalRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        );
    }

    /**
     * Returns the first selected row, or null; the click listener already keeps at most one row
     * selected.
     */
    private MedicalRecordModel getMedicalRecordModel() {
        MedicalRecordModel selected = null;
        List<MedicalRecordModel> list = mSelectMedicalRecordAdapter.getData();
        for (MedicalRecordModel bean : list) {
            if (bean.isSelect) {
                selected = bean;
                break;
            }
        }
        return selected;
    }

    @Override
    protected void initData() {
        setTitle("选择病历");
        setRefreshLayout(true, true);
        Intent intent = getIntent();
        mBean = (CreateConsultationModel) intent.getSerializableExtra(BEAN);
        mCode = intent.getIntExtra(CODE, 0);
        // Must run before the first load, because getConsult reads mBean.patientIdcardId and the
        // send button branches on mCode.
        if (mCode != 0) setTitle("发送病历");


        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    protected void pullData() {
        // Without a bean no request is made, so this class never finishes the refresh.
        if (mBean != null) {
            getConsult();
        }
    }

    private void getConsult(){
        ApiService.getPatientEmrList(mBean.patientIdcardId, Entity.getMedicalId(), mPageIndex, mPageSize, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {

            @Override
            public void onSuccess(String result) {
                // Hidden before parsing, so an empty page leaves neither the list changed nor the
                // empty view shown.
                hideEmptyView();
                finishRefresh();

                ResultBase<List<MedicalRecordModel>> resultBase = new Gson().fromJson(result, new TypeToken<ResultBase<List<MedicalRecordModel>>>(){}.getType());
                if(resultBase!=null){
                    List<MedicalRecordModel> list = resultBase.getResponseBody();
                    setHasMore(list);
                    if (list != null && list.size() > 0) {
                        hideEmptyView();
                        // Page 1 replaces the data, which drops any previous selection; later
                        // pages append and keep it.
                        if (mPageIndex == 1) {
                            mSelectMedicalRecordAdapter.setNewData(list);
                        } else {
                            mSelectMedicalRecordAdapter.addData(list);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Shown on any failed page, including a later page after earlier ones have loaded.
                showEmptyView();
                finishRefresh();
            }
        });
    }

    /**
     * EventBus subscriber: closes this screen when any screen posts the TEAM_ACTIVITY_FINISH tag;
     * the string payload is ignored.
     */
    @Subscriber(tag = "TEAM_ACTIVITY_FINISH")
    public void finish(String s) {
        finish();
    }

}
