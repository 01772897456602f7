/*
 * Consultation management screen that lists the members of one consultation, chosen by the
 * business id extra, together with the patient's avatar, name and age and sex. fetchMember loads
 * the members and patient info. It runs on first load, on pull-to-refresh, on a
 * "REFRESH_TEAM_LIST" event and after a successful removal. The current user counts as leader when
 * some member has type "1" and a medicalId equal to the signed-in user's id; leadership decides
 * both whether the invite button shows and whether a long press offers removal. Removal sends the
 * member id and consultation id as JSON and reloads the list when the reply code is 0.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.consultation.DoctorConsultationActivity;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.DCModel;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.TeamGroupModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.DCMAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class DCMActivity extends BaseToolbarActivity {

    public final static String EXTRA_BUSINESS_ID = "businessId";
    public final static String EXTRA_ACCOUNT     = "account";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.avatar)
    ImageView mAvatar;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.ageAndSex)
    TextView mAgeAndSex;

    @BindView(com.dalritix.doctor_hepler.R.id.btn_ok)
    QMUIRoundButton mOkBtn;

    /**
     * mId is the consultation id sent with every request; mAccount is only passed on to
     * DoctorConsultationActivity.
     */
    private String      mId, mAccount;
    private DCMAdapter  mAdapter;

    public static void start(Context context, String id, String account) {
        Intent intent = new Intent();
        intent.setClass(context, DCMActivity.class);
        intent.putExtra(EXTRA_BUSINESS_ID, id);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_dcm;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        setTitle("会诊管理");
        mId = intent.getStringExtra(EXTRA_BUSINESS_ID);
        mAccount = intent.getStringExtra(EXTRA_ACCOUNT);
        setRefreshLayout(true, false);
        initAdapter();
    }

    @Override
    protected void initData() {
       fetchMember();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DCMAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeamGroupModel model = mAdapter.getItem(position);
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Leadership is worked out again from the adapter's current data on each long press.
            // Non-leaders get no dialog, and returning true consumes the press either way.
            if (isLeader(mAdapter.getData())) {
                DialogShowModel model = new DialogShowModel();
                model.content = "确定将该成员从会诊中移除吗？";
                model.confirm = "确定";
                model.cancel = "取消";
                // Runs only on confirm and reads the member by position at that moment. It builds
                // a body like {"memberList":[{"id":m.id}],"id":mId}, so each request removes one
                // member.
                model.confirmFunction = () -> {
                    TeamGroupModel m = mAdapter.getItem(position);
                    JsonObject jsonObject = new JsonObject();
                    JsonArray jsonArray = new JsonArray();
                    JsonObject mem = new JsonObject();
                    mem.addProperty("id",m.id);
                    jsonArray.add(mem);
                    jsonObject.add("memberList", jsonArray);
                    jsonObject.addProperty("id", mId);
                    ApiService.delConsultationMember(jsonObject.toString(), new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                        @Override
                        public void onSuccess(String teamMemberModel) {
                            // The reply is a raw string parsed into Result. Code 0 reloads the
                            // list and shows a success toast; any other code shows the server's
                            // message.
                            Result result = new Gson().fromJson(teamMemberModel, Result.class);
                            if (result.getCode() == 0) {
                                fetchMember();
                                Toast.makeText(DCMActivity.this, "移除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(DCMActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            Toast.makeText(DCMActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                };
                DialogUtils.showNoticeNewDialog(this, model);
            }
            return true;
        });
    }

    final void fetchMember() {
        ApiService.getConsultationMemberList(mId, new ProgressDialogCallBack<DCModel>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(DCModel dcModel) {
                // Steps run in order: hide the empty view, fill the list, set the invite button,
                // show the patient. An exception in a later step, such as setValue meeting a null
                // patientInfo or a non-numeric age, is caught and printed, and the earlier steps
                // stay applied.
                try {
                    hideEmptyView();
                    List<TeamGroupModel> list = dcModel.memberListResult;
                    mAdapter.setNewData(list);
                    showInvitation(list);
                    setValue(dcModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Toast.makeText(DCMActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setValue(DCModel model) {
        PatientInfo info = model.patientInfo;
        ImageLoader.loadPatientAvatar(mAvatar, info.getSex(), info.getPatientIcon());
        mName.setText(info.getPatientName());
        // Age arrives as a string and Integer.valueOf parses it; a null or non-numeric age throws
        // NumberFormatException, which fetchMember's catch absorbs, leaving the age and sex line
        // unchanged.
        String ageAndSex = Entity.getSexAndAge(info.getSex(), Integer.valueOf(info.getAge()));
        mAgeAndSex.setText(ageAndSex);
    }

    private void showInvitation(List<TeamGroupModel> list) {
        boolean b = isLeader(list);
        // GONE rather than INVISIBLE, so the button takes no space for non-leaders.
        mOkBtn.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true at the first member whose type is "1" and whose medicalId equals the signed-in
     * user's id; a null or empty list gives false. The type test comes first, so medicalId is
     * compared only for type-"1" members.
     */
    private boolean isLeader(List<TeamGroupModel> list) {
        if (list != null) {
            for (TeamGroupModel model : list) {
                if ("1".equals(model.type) && model.medicalId.equals(User.getSelf().getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.btn_ok)
    public void onOkBtn(View view) {
        // Opens DoctorConsultationActivity in ADD_DCM mode with this consultation's id and
        // account; only leaders see this button.
        DoctorConsultationActivity.start(this, mId, DoctorConsultationActivity.Type.ADD_DCM, mAccount);
    }

    @Override
    protected void pullData() {
        // The base refresh handling runs first, then the member list reloads.
        super.pullData();
        fetchMember();
    }

    /**
     * The payload is ignored; any post with this tag reloads the list.
     */
    @Subscriber(tag = "REFRESH_TEAM_LIST")
    public void onRefresh(String id) {
        fetchMember();
    }

    /**
     * This overloads Activity.finish(). The no-argument call inside resolves to the framework
     * method, so it closes the screen rather than calling itself, and the id is ignored.
     */
    @Subscriber(tag = "TEAM_ACTIVITY_FINISH")
    public void finish(String id) {
        finish();
    }
}
