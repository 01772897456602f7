/*
 * Shows the members of a care team linked to an IM account and, depending on the Type in the
 * launching Intent, either manages that team or picks doctors to add to it. initData reads the
 * extras and sets up the list. fetchMember then resolves the account to a PatientInfo, whose sign
 * team id drives a second request: candidate doctors in ADD_MEMBER_TO_TEAM mode, current members
 * in TEAM mode. mPatientInfo, stored by that first response, supplies the team id for the later
 * remove and add calls, so those depend on a fetch having succeeded. In TEAM mode the initiator
 * can long-press to remove a member, and the OK button opens another instance in add mode; in add
 * mode OK submits the checked ids and posts TEAM_ACTIVITY_FINISH before closing.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.consultation.DoctorConsultationActivity;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.SignMember;
import com.dalritix.doctor_hepler.model.TeamMemberListModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.adapter.TeamMemberAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TeamMemberActivity extends BaseToolbarActivity {

    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(com.yikangzs.ykyunyi.R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.btn_ok)
    QMUIRoundButton mOkBtn;
    @BindView(com.yikangzs.ykyunyi.R.id.flexLayout)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.btn_consultation)
    QMUIRoundButton mBtnConsultation;

    /**
     * Intent extra keys; start writes the account and type under them and initData reads them
     * back.
     */
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_BUSINESS_ID = "businessId";
    private TeamMemberAdapter mAdapter;
    private String mAccount;
    /**
     * Read once in initData; the title, the buttons, the click handlers and the choice of member
     * request all branch on it.
     */
    private Type mType;    //类型

    /**
     * Stays null until fetchMember's first response arrives; its sign team id names the team that
     * the add and remove requests target.
     */
    private PatientInfo mPatientInfo;

    /**
     * The enum is stored as a Serializable extra, which is why initData can cast
     * getSerializableExtra straight back to Type.
     */
    public static void start(Context context, String account, Type type) {
        Intent intent = new Intent();
        intent.setClass(context, TeamMemberActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mType = (Type) getIntent().getSerializableExtra(EXTRA_TYPE);
        if (mType == Type.ADD_MEMBER_TO_TEAM) {
            setTitle("添加成员");
        } else {
            setTitle("团队管理");
        }
        mAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setRefreshLayout(true, false);
        initTopBar();
        // The adapter has to exist before fetchMember runs, since the response callbacks call
        // setNewData on mAdapter.
        initAdapter();
        fetchMember();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            // Reports the click to the Sensors Data analytics helper after the page is closed.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through setNewData in fetchMember.
        mAdapter = new TeamMemberAdapter(null);
        //添加成员时显示复选框
        if (mType == Type.ADD_MEMBER_TO_TEAM) {
            mAdapter.setShowCheck(true);
            mFlexboxLayout.setVisibility(View.VISIBLE);
            mOkBtn.setVisibility(View.VISIBLE);
            // In add mode the consultation button is hidden, so the OK button is stretched to full
            // width and relabelled to confirm the addition.
            ViewGroup.LayoutParams layoutParams = mOkBtn.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mOkBtn.setLayoutParams(layoutParams);
            mBtnConsultation.setVisibility(View.GONE);
            mOkBtn.setText("确定添加");
        }
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            SignMember data = mAdapter.getItem(position);
            // Taps only toggle selection in add mode; the check flag stored on the SignMember is
            // what updateSignMember later reads.
            if (data == null || mType != Type.ADD_MEMBER_TO_TEAM) {
                return;
            }
            data.setCheck(!data.isCheck());
            mAdapter.notifyDataSetChanged();
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            //如果是从团队中进入
            if (mType == Type.TEAM) {
                //判断当前用户身份 如果是讨论组长才可删除
                List<SignMember> data = mAdapter.getData();
                // Only the team initiator, as decided by isLeader, gets the removal dialog; for
                // anyone else the long press does nothing.
                if (isLeader(data)) {
                    DialogShowModel showModel = new DialogShowModel();
                    showModel.content = "确定从团队中移除吗？";
                    showModel.confirm = "确定";
                    showModel.cancel = "取消";
                    showModel.confirmFunction = () -> {
                        // Removes the pressed member by user id, sending action "2" where the add
                        // path sends "1"; on code 0 the list is refetched so the removed doctor
                        // disappears.
                        ApiService.updateSignMember(mAdapter.getItem(position).getUserId(), mPatientInfo.getSignTeamId() + "", "2", new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
                            @Override
                            public void onSuccess(String s) {
                                Gson gson = new Gson();
                                // The raw body is parsed into Result: code 0 means success, and
                                // any other code shows the server's message.
                                Result result = gson.fromJson(s, Result.class);
                                if (result.getCode() == 0) {
                                    fetchMember();
                                    Toast.makeText(TeamMemberActivity.this, "移除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TeamMemberActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    };
                    DialogUtils.showNoticeNewDialog(TeamMemberActivity.this, showModel);
                }
            }
            // The long press is reported as handled in every mode, even when no dialog opens.
            return true;
        });
    }

    /**
     * Runs two chained requests, because the member query is keyed by the sign team id found in
     * the PatientInfo. It is re-run by pullData, by the REFRESH_TEAM_LIST event and after a
     * successful removal. A null PatientInfo leaves both the list and mPatientInfo unchanged.
     */
    final void fetchMember() {
        ApiService.fetchPatientByImTeamId(mAccount, new ProgressDialogCallBack<PatientInfo>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(PatientInfo patientInfo) {
                if (patientInfo == null) {
                    return;
                }
                mPatientInfo = patientInfo;
                String signTeamId = patientInfo.getSignTeamId();
                if (mType == Type.ADD_MEMBER_TO_TEAM) {
                    // Add mode queries with the logged-in user's id and the sign team id, then
                    // converts each TeamMemberListModel into a SignMember so the same adapter can
                    // show it.
                    ApiService.queryTeamMemberList(User.getSelf().getId(), signTeamId, "1", "50", new ProgressDialogCallBack<List<TeamMemberListModel>>(Utils.createProgress(TeamMemberActivity.this)) {
                        @Override
                        public void onSuccess(List<TeamMemberListModel> teamMemberListModels) {
                            // An empty response keeps the empty view, but setNewData below still
                            // replaces the list with an empty one.
                            if (teamMemberListModels.size() > 0) {
                                hideEmptyView();
                            }
                            try {
                                List<SignMember> members = new ArrayList<>(teamMemberListModels.size());
                                // A missing nested org, dept or info object only leaves that
                                // field unset. The entry is still listed.
                                try {
                                    for (TeamMemberListModel model : teamMemberListModels) {
                                        TeamMemberListModel.UserMedicalModel userMedical = model.userMedical;
                                        // Entries without userMedical are skipped entirely. For
                                        // example, a response of 3 entries where one lacks
                                        // userMedical yields 2 rows.
                                        if (userMedical == null) {
                                            continue;
                                        }
                                        SignMember member = new SignMember();
                                        // teamId becomes the member's id, while userId is the
                                        // value that the add and remove requests send.
                                        member.setId(model.teamId);
                                        member.setUserId(model.userId);
                                        member.setName(userMedical.userName);
                                        member.setHeadIcon(userMedical.headIcon);
                                        if (userMedical.userMedicalOrg != null && userMedical.userMedicalOrg.yznHosp != null) {
                                            member.setHosp(userMedical.userMedicalOrg.yznHosp.hospName);
                                        }
                                        if (userMedical.userMedicalOrg != null && userMedical.userMedicalOrg.yznHospDept != null) {
                                            member.setDept(userMedical.userMedicalOrg.yznHospDept.deptName);
                                        }
                                        if (userMedical.userMedicalInfo != null) {
                                            member.setJobTitle(userMedical.userMedicalInfo.jobTitle);
                                        }
                                        member.setRoleName(model.roleName);
                                        members.add(member);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                mAdapter.setNewData(members);
                                if (mType == Type.TEAM) {
                                    showInvitation(members);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Team mode receives SignMember objects directly; a null or empty result
                    // leaves the previous list on screen.
                    ApiService.fetchTeamMemeber(signTeamId, new ProgressDialogCallBack<List<SignMember>>(Utils.createProgress(TeamMemberActivity.this)) {
                        @Override
                        public void onSuccess(List<SignMember> signMembers) {
                            if (signMembers != null && signMembers.size() > 0) {
                                hideEmptyView();
                                mAdapter.setNewData(signMembers);
                                if (mType == Type.TEAM) {
                                    showInvitation(signMembers);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the add-member area only when isLeader finds the current user as the team's initiator.
     */
    private void showInvitation(List<SignMember> members) {
        //只有是主诊医生才会展示添加成员布局
        boolean leader = isLeader(members);
        mFlexboxLayout.setVisibility(leader ? View.VISIBLE : View.GONE);
    }

    /**
     * True when a member has isInitiator "1" and a userId equal to the logged-in user's id; a null
     * list gives false. For example, members {isInitiator "0", userId "7"} and {isInitiator "1",
     * userId "9"} give true for self id "9" and false for "7".
     */
    private boolean isLeader(List<SignMember> members) {
        String id = User.getSelf().getId();
        if (members != null) {
            for (SignMember member : members) {
                if ("1".equals(member.getIsInitiator()) && member.getUserId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void pullData() {
        // Keeps the base refresh handling, then reloads both requests.
        super.pullData();
        fetchMember();
    }

    @OnClick(R.id.btn_ok)
    public void onOkBtn(View view) {
        // In team mode the button opens a second instance in add mode for the same account instead
        // of editing in place.
        if (mType == Type.ADD_MEMBER_TO_TEAM) {
            //添加成员
            updateSignMember();
        } else {
            //跳转到添加成员页面
            TeamMemberActivity.start(this, mAccount, Type.ADD_MEMBER_TO_TEAM);
        }
    }

    @OnClick(R.id.btn_consultation)
    public void onConsultationClick(View view) {
        // The business id is derived from the IM account; the check must return code 0 before a
        // CREATE_DCM consultation is opened for it.
        String businessId = Entity.getBusinessId(mAccount);
        ApiService.checkConsultation(businessId, "1", new ProgressDialogCallBack<String>(null) {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                Result<String> result = gson.fromJson(s, new TypeToken<Result<String>>() {
                }.getType());
                if (result.getCode() == 0) {
                    DoctorConsultationActivity.start(TeamMemberActivity.this, businessId, DoctorConsultationActivity.Type.CREATE_DCM, mAccount);
                } else {
                    Toast.makeText(TeamMemberActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Request failures are shown as a toast after the base error handling.
                Toast.makeText(TeamMemberActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets other screens force a reload by posting this tag; the event string itself is ignored.
     */
    @Subscriber(tag = "REFRESH_TEAM_LIST")
    public void onRefresh(String event) {
        fetchMember();
    }

    /**
     * An overload taking the event string, which delegates to the no-argument Activity.finish.
     */
    @Subscriber(tag = "TEAM_ACTIVITY_FINISH")
    public void finish(String event) {
        finish();
    }

    /**
     * 添加成员
     */
    private void updateSignMember() {
        List<SignMember> data = mAdapter.getData();
        // Joins the checked user ids with a trailing comma: checked ids "3" and "8" give "3,8,".
        StringBuilder builder = new StringBuilder();
        boolean haveOneChecked = false;
        for (int i = 0; i < data.size(); i++) {
            SignMember member = data.get(i);
            if (member.isCheck()) {
                builder.append(member.getUserId());
                builder.append(",");
                haveOneChecked = true;
            }
        }
        // With nothing checked, the user gets a toast and no request is sent.
        if (!haveOneChecked) {
            Toast.makeText(this, "请至少选择一个医生", Toast.LENGTH_SHORT).show();
            return;
        }
        String signId = builder.toString();
        Log.d("TAG", "updateSignMember: signId " + signId);
        // Uses the same endpoint as removal, with action "1" and the team id from mPatientInfo.
        ApiService.updateSignMember(signId, mPatientInfo.getSignTeamId(), "1", new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                Result result = gson.fromJson(s, Result.class);
                if (result.getCode() == 0) {
                    Toast.makeText(TeamMemberActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    //通知已打开的团队页面结束
                    EventBus.getDefault().post("TEAM_ACTIVITY_FINISH", "TEAM_ACTIVITY_FINISH");
                    TeamMemberActivity.this.finish();
                } else {
                    Toast.makeText(TeamMemberActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Screen mode passed through the Intent: TEAM manages existing members, and ADD_MEMBER_TO_TEAM
     * selects doctors to add.
     */
    public enum Type {
        TEAM,
        ADD_MEMBER_TO_TEAM
    }
}
