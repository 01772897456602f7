/*
 * Lets a doctor pick consultation members from two team lists and either add them to an existing
 * consultation or carry them forward to create a new one. initData reads the business id, account
 * and mode from the intent, sets up the title and action for that mode, and calls
 * getQueryAllTeamMember, whose callback fills both adapters, expands the non-empty lists and shows
 * or hides the patient card. Tapping a row flips the isSelect flag on its TeamGroupModel, and
 * createConsultationModel or createDCM later gather the flagged rows into a request model. In
 * ADD_DCM mode the confirm button posts that model and, on success, posts a TEAM_ACTIVITY_FINISH
 * event that the finish(String) subscriber listens for; in CREATE_DCM mode the toolbar button
 * hands the model to SelectMedicalRecordActivity.
 */
package com.dalritix.doctor_hepler.consultation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.model.ConsultationModel;
import com.dalritix.doctor_hepler.model.CreateConsultationModel;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.TeamGroupModel;
import com.dalritix.doctor_hepler.ui.activity.SelectMedicalRecordActivity;
import com.dalritix.doctor_hepler.ui.adapter.DoctorConsultationAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DoctorConsultationActivity extends BaseToolbarActivity {

    /**
     * Intent extra keys; start writes them and initData reads them back, so both sides must use
     * the same constants.
     */
    private static final String BUSINESS_ID = "mBusinessId";
    private static final String TYPE = "type";

    private String mBusinessId;

    /**
     * Read from the intent in initData; if the TYPE extra is missing it stays null, neither mode
     * branch runs, and no confirm or next action is offered.
     */
    private Type mType;

    private PatientInfo mPatientInfo;
    private String mAccount;

    public static final String EXTRA_ACCOUNT = "account";

    /**
     * The enum travels as a Serializable extra, which is why initData reads it with
     * getSerializableExtra and a cast.
     */
    public static void start(Context context, String mBusinessId, Type type, String account) {
        Intent starter = new Intent(context, DoctorConsultationActivity.class);
        starter.putExtra(BUSINESS_ID, mBusinessId);
        starter.putExtra(TYPE, type);
        starter.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(starter);
    }

    private ConstraintLayout mClPatient;
    private ImageView mCheckbox;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mAgeAndSex;

    private LinearLayout mShowMyTeam;
    private RecyclerView mRecyclerViewMyTeam;
    private LinearLayout mShowJoinTeam;
    private RecyclerView mRecyclerviewJoinTeam;
    private ImageView mImage;
    private ImageView mImage1;
    private QMUIRoundButton mBtnOk;
    private DoctorConsultationAdapter mMyTeamAdapter;
    private DoctorConsultationAdapter mMyJoinTeamAdapter;

    /**
     * Expanded state of the two team sections, flipped by the header clicks and forced to true
     * when a loaded list is non-empty.
     */
    private boolean mMyTeamShow;
    private boolean mMyJoinTeamShow;
    private boolean isProSelect;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_consultation;
    }

    @Override
    protected void initView() {
        mClPatient = findViewById(R.id.cl_patient);
        mCheckbox = findViewById(R.id.checkbox);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mAgeAndSex = findViewById(R.id.ageAndSex);

        mShowMyTeam = findViewById(R.id.showMyTeam);
        mRecyclerViewMyTeam = findViewById(R.id.recyclerView_my_team);
        mShowJoinTeam = findViewById(R.id.showJoinTeam);
        mRecyclerviewJoinTeam = findViewById(R.id.recyclerview_join_team);
        mImage = findViewById(R.id.image);
        mImage1 = findViewById(R.id.image1);
        mBtnOk = findViewById(R.id.btn_ok);

        // Adapters are assigned inline so the click listeners below and the request builders can
        // reach their data lists.
        mRecyclerViewMyTeam.setAdapter(mMyTeamAdapter = new DoctorConsultationAdapter());
        mRecyclerviewJoinTeam.setAdapter(mMyJoinTeamAdapter = new DoctorConsultationAdapter());

        // Selection is stored on the row model itself, so the request builders only need to scan
        // the adapter data; a refresh through setNewData swaps in the new response's objects.
        mMyTeamAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeamGroupModel item = (TeamGroupModel) adapter.getData().get(position);
            item.isSelect = !item.isSelect;
            adapter.notifyDataSetChanged();
        });

        mMyJoinTeamAdapter.setOnItemClickListener((adapter, view, position) -> {
            TeamGroupModel item = (TeamGroupModel) adapter.getData().get(position);
            item.isSelect = !item.isSelect;
            adapter.notifyDataSetChanged();
        });

        // Header click toggles the section: the arrow rotates to 90 degrees when open and back to
        // 0 when closed, and the list is GONE while collapsed.
        mShowMyTeam.setOnClickListener(v -> {
            mMyTeamShow = !mMyTeamShow;
            mImage.animate().rotation(mMyTeamShow ? 90 : 0);
            mRecyclerViewMyTeam.setVisibility(mMyTeamShow ? View.VISIBLE : View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mShowJoinTeam.setOnClickListener(v -> {
            mMyJoinTeamShow = !mMyJoinTeamShow;
            mImage1.animate().rotation(mMyJoinTeamShow ? 90 : 0);
            mRecyclerviewJoinTeam.setVisibility(mMyJoinTeamShow ? View.VISIBLE : View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // In ADD_DCM mode the patient row is read-only: the checkbox keeps the server's inPatient
        // value and the click is only tracked.
        mClPatient.setOnClickListener(v -> {
            if (mType == Type.ADD_DCM) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The checkbox's selected state is the inPatient flag that createConsultationModel
            // sends as "1" or "0".
            mCheckbox.setSelected(!mCheckbox.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBtnOk.setOnClickListener(v -> {
            addConsultationMember();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setRefreshLayout(true, false);
    }

    /**
     * Validates the selection, serializes the createDCM model with Gson and posts it; the
     * ProgressDialogCallBack is given a progress dialog from Utils.createProgress for the request.
     */
    private void addConsultationMember() {
        CreateConsultationModel model = createDCM();
        // With no member selected, only a toast is shown and no request is sent.
        if (model.memberList.size() == 0) {
            Toast.makeText(this, "请选择会诊成员", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService.addConsultationMember(new Gson().toJson(model), new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // optInt defaults to 0, so a response without responseCode is handled the same
                    // as a success.
                    int responseCode = responseObject.optInt("responseCode", 0);
                    String responseMsg = responseObject.optString("responseMsg");
                    if (responseCode == 0) {
                        Toast.makeText(DoctorConsultationActivity.this, "添加完成", Toast.LENGTH_SHORT).show();
                        // The event reaches every finish(String) subscriber by its tag, then this
                        // screen closes itself as well.
                        EventBus.getDefault().post("TEAM_ACTIVITY_FINISH", "TEAM_ACTIVITY_FINISH");
                        finish();
                    } else {
                        Toast.makeText(DoctorConsultationActivity.this, responseMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed; no toast appears and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Toast.makeText(DoctorConsultationActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses mBtnOk and the toolbar, so it relies on initView having bound the views first.
        final Intent intent = getIntent();
        mBusinessId = intent.getStringExtra(BUSINESS_ID);
        mAccount = intent.getStringExtra(EXTRA_ACCOUNT);
        mType = (Type) intent.getSerializableExtra(TYPE);
        if (mType == Type.ADD_DCM) {
            setTitle("添加会诊成员");
            mBtnOk.setVisibility(View.VISIBLE);
        } else if (mType == Type.CREATE_DCM) {
            setTitle("选择会诊成员");
            addRightTextButton("下一步", R.color.main_color, v -> {
                // consultationModel is null until a team query succeeds, so Next is refused before
                // the member lists have loaded.
                if (consultationModel != null) {
                    CreateConsultationModel params = createConsultationModel();
                    if (params.memberList.size() == 0) {
                        Toast.makeText(this, "请选择会诊成员", Toast.LENGTH_SHORT).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    SelectMedicalRecordActivity.start(this, params);
                } else {
                    Utils.toast("未获取到团队成员数据，请刷新后再试");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        getQueryAllTeamMember();
    }

    /**
     * Last successful team query response; in this class it is only checked for null to know data
     * has arrived.
     */
    private ConsultationModel consultationModel;

    /**
     * Member type: "1" leader of own team, "2" other member of own team, "3" member of a joined team.
     */
    private CreateConsultationModel createConsultationModel() {
        // Example: selecting the own-team leader (isLeader "1"), one other own-team member and one
        // joined-team member yields three entries typed "1", "2" and "3", in that order.
        ArrayList<CreateConsultationModel.MemberModel> params = new ArrayList<>();
        for (TeamGroupModel teamGroupModel : mMyTeamAdapter.getData()) {
            if (teamGroupModel.isSelect) {
                CreateConsultationModel.MemberModel model = new CreateConsultationModel.MemberModel();
                model.medicalId = teamGroupModel.medicalId;
                model.roleId = teamGroupModel.roleId;
                model.type = TextUtils.equals("1", teamGroupModel.isLeader) ? "1" : "2";
                params.add(model);
            }
        }

        for (TeamGroupModel teamGroupModel : mMyJoinTeamAdapter.getData()) {
            if (teamGroupModel.isSelect) {
                CreateConsultationModel.MemberModel model = new CreateConsultationModel.MemberModel();
                model.medicalId = teamGroupModel.medicalId;
                model.roleId = teamGroupModel.roleId;
                model.type = "3";
                params.add(model);
            }
        }

        CreateConsultationModel createConsultationModel = new CreateConsultationModel();
        createConsultationModel.businessId = mBusinessId;
        // Fixed at "1", the same business type value getQueryAllTeamMember sends with its query.
        createConsultationModel.businessType = "1";
        // Without patient info, patientIdcardId and emrId stay at the model's defaults.
        if (mPatientInfo != null) {
            createConsultationModel.patientIdcardId = mPatientInfo.getPatientIdcardId();
            createConsultationModel.emrId = mPatientInfo.getEmrId();
        }
        // Reads the checkbox state the user toggled on the patient row.
        createConsultationModel.inPatient = mCheckbox.isSelected() ? "1" : "0";
        createConsultationModel.memberList = params;
        return createConsultationModel;
    }

    /**
     * Collects members exactly as createConsultationModel does, but fills only id and memberList,
     * sending mBusinessId as id instead of businessId.
     */
    private CreateConsultationModel createDCM() {
        ArrayList<CreateConsultationModel.MemberModel> params = new ArrayList<>();
        for (TeamGroupModel teamGroupModel : mMyTeamAdapter.getData()) {
            if (teamGroupModel.isSelect) {
                CreateConsultationModel.MemberModel model = new CreateConsultationModel.MemberModel();
                model.medicalId = teamGroupModel.medicalId;
                model.roleId = teamGroupModel.roleId;
                model.type = TextUtils.equals("1", teamGroupModel.isLeader) ? "1" : "2";
                params.add(model);
            }
        }

        for (TeamGroupModel teamGroupModel : mMyJoinTeamAdapter.getData()) {
            if (teamGroupModel.isSelect) {
                CreateConsultationModel.MemberModel model = new CreateConsultationModel.MemberModel();
                model.medicalId = teamGroupModel.medicalId;
                model.roleId = teamGroupModel.roleId;
                model.type = "3";
                params.add(model);
            }
        }

        CreateConsultationModel createConsultationModel = new CreateConsultationModel();
        createConsultationModel.id = mBusinessId;
        createConsultationModel.memberList = params;
        return createConsultationModel;
    }

    private void getQueryAllTeamMember() {
        // Results land in the callback below; a pull-to-refresh calls this again through pullData
        // and replaces the lists.
        ApiService.queryAllTeamMember(mBusinessId, "1", new ProgressDialogCallBack<ConsultationModel>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(ConsultationModel consultationModel) {
                DoctorConsultationActivity.this.consultationModel = consultationModel;
                hideEmptyView();
                mMyTeamAdapter.setNewData(consultationModel.myTeamMember);
                mMyJoinTeamAdapter.setNewData(consultationModel.myJoinTeamMember);
                // Only the first patientInfo entry is used; a null or empty list leaves
                // mPatientInfo null and hides the patient card.
                mPatientInfo = consultationModel.patientInfo != null && !consultationModel.patientInfo.isEmpty()
                        ? consultationModel.patientInfo.get(0) : null;
                // A section is expanded automatically only when it has members; an empty list
                // keeps its current expanded state.
                if (consultationModel.myTeamMember != null && consultationModel.myTeamMember.size() > 0) {
                    mMyTeamShow = true;
                    mImage.animate().rotation(90);
                    mRecyclerViewMyTeam.setVisibility(View.VISIBLE);
                }
                if (consultationModel.myJoinTeamMember != null && consultationModel.myJoinTeamMember.size() > 0) {
                    mMyJoinTeamShow = true;
                    mImage1.animate().rotation(90);
                    mRecyclerviewJoinTeam.setVisibility(View.VISIBLE);
                }
                if (mPatientInfo != null) {
                    String sexAndAge = Entity.getSexAndAge(mPatientInfo.getSex(), Integer.valueOf(mPatientInfo.getAge()));
                    mName.setText(mPatientInfo.getPatientName());
                    mAgeAndSex.setText(sexAndAge);
                    ImageLoader.loadPatientAvatar(mAvatar, mPatientInfo.getSex(), mPatientInfo.getPatientIcon());
                    // Adding to an existing consultation: the row gets a grey background and the
                    // checkbox mirrors the server's inPatient value "1".
                    if (mType == Type.ADD_DCM) {
                        mClPatient.setBackgroundResource(R.color.colorF5F5F5);
                        mCheckbox.setSelected("1".equals(mPatientInfo.getInPatient()));
                    }
                    mClPatient.setVisibility(View.VISIBLE);
                } else {
                    mClPatient.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handler for the event posted after members are added; the message is ignored and the screen
     * closes.
     */
    @Subscriber(tag = "TEAM_ACTIVITY_FINISH")
    public void finish(String msg) {
        finish();
    }

    @Override
    protected void pullData() {
        super.pullData();
        getQueryAllTeamMember();
    }

    /**
     * ADD_DCM adds members to an existing consultation through the confirm button; CREATE_DCM
     * selects members and moves on to medical record selection through the toolbar's Next button.
     */
    public enum Type {
        ADD_DCM, CREATE_DCM
    }
}
