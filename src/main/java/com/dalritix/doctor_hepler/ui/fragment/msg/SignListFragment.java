/*
 * Shows the signed-in doctor's contracted patients as an expandable list of groups, with each
 * group's members loaded on demand. `initial` sets up the top bar, the header row and the list
 * listeners, then requests the group list. Groups whose `isSys` is "1" get their members fetched
 * right away; other groups fetch theirs on first expand. Tapping a member opens their electronic
 * record, fetching it once and caching it on the `SignChild`. Long-pressing a member offers to
 * move them to another group. The group list is reloaded when the fragment becomes visible with no
 * data and when the "TAG_SIGN_LIST_UPDATE" event arrives, and it is replaced by the server
 * response after a new group is created.
 */
package com.dalritix.doctor_hepler.ui.fragment.msg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.ElecMedRecord;
import com.dalritix.doctor_hepler.model.SignChild;
import com.dalritix.doctor_hepler.model.SignGroup;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.sign.SignFragmentContainerActivity;
import com.dalritix.doctor_hepler.sign.SignGroupManageActivity;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;
import com.dalritix.doctor_hepler.ui.adapter.SignAdapter;
import com.dalritix.doctor_hepler.ui.group.GroupFragment;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class SignListFragment extends BaseFragment {
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.searchView)
    View searchView;

    private SignAdapter mAdapter;

    /**
     * Order matters here: the adapter must exist before `fetchGroup`, because its callback writes
     * into `mAdapter`.
     */
    @Override
    protected void initial(View view) {
        initEdit();
        initAdapter();
        fetchGroup();
    }

    private void initEdit() {
        searchView.setVisibility(View.GONE);
    }

    private void initAdapter() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            mActivity.finish();
        });
        mTopBar.setTitle(getString(R.string.workSection3));
        mTopBar.addRightImageButton(R.mipmap.patient_manage, QMUIViewHelper.generateViewId()).setOnClickListener(v -> {
            SignGroupManageActivity.start(getActivity());
        });
        mAdapter = new SignAdapter(mActivity, null);
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.header_create_group, null);
        View tv = headView.findViewById(R.id.addGroup);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGroup();
            }
        });
        // The header is added as non-selectable. It shifts flat list positions by one, which the
        // long-click handler undoes through `getExpandableListPosition`.
        expandableListView.addHeaderView(headView, null, false);
        expandableListView.setAdapter(mAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Expanding and collapsing are done by hand, and the handler returns true so the
                // default toggle does not run as well.
                if (parent.isGroupExpanded(groupPosition))
                    parent.collapseGroup(groupPosition);
                else {
                    parent.expandGroup(groupPosition);
                    SignGroup signGroup = mAdapter.getData().get(groupPosition);
                    // Members are requested only while the child list is null or empty. A group
                    // whose fetch came back empty is therefore requested again on every expand.
                    if (null == signGroup.getSignChildList() || signGroup.getSignChildList().isEmpty()) {
                        findContractedPatientGroupUser(signGroup, false);
                    }
                }
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SignGroup signGroup = mAdapter.getData().get(groupPosition);
                SignChild signChild = signGroup.getSignChildList().get(childPosition);
                // There are three cases: a cached record opens directly; a member with no sign
                // team does nothing; otherwise the record is fetched by the team's `emrId`.
                if (signChild.getElecMedRecord() != null) {
                    ElectricRecordActivity.start(mActivity, signChild);
                } else if (signChild.getSignTeam() == null) {

                } else {
                    ApiService.fetchPatientElecMedRecord(signChild.getSignTeam().getEmrId(), new ProgressDialogCallBack<ElecMedRecord>(Utils.createProgress(mActivity)) {
                        @Override
                        public void onSuccess(ElecMedRecord elecMedRecord) {
                            // Caching the record on the child means later taps skip the network
                            // call.
                            signChild.setElecMedRecord(elecMedRecord);
                            // The record gets the patient's chat id and sign type and is marked
                            // in-hospital before `ElectricRecordActivity` reads it.
                            elecMedRecord.setChatId(signChild.getSignTeam().getSignPatientId());
                            elecMedRecord.setSignType(signChild.getSignTeam().getSignType());
                            elecMedRecord.setInHosp(true);
                            ElectricRecordActivity.start(mActivity, signChild);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            Utils.toast(e);
                        }
                    });
                }
                return true;
            }
        });
        expandableListView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Only child rows show the menu. Group rows return false, so the long press is left
            // unhandled.
            int itemType = ExpandableListView.getPackedPositionType(id);
//点击的是子目录才触发
            if (itemType ==ExpandableListView.PACKED_POSITION_TYPE_CHILD ) {
                // `position` counts the header row. Converting it to a packed position gives true
                // group and child indices into the adapter data.
                long pos = ((ExpandableListView)parent).getExpandableListPosition(position);
                int groupPosition =ExpandableListView.getPackedPositionGroup(pos);
                int childPosition =ExpandableListView.getPackedPositionChild(pos);
                SignGroup group = mAdapter.getData().get(groupPosition);
                SignChild child = group.getSignChildList().get(childPosition);
                CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
                dialog.setTitle("操作");
                dialog.addItem("分组", () -> {
                    Bundle b = new Bundle();
                    // GroupFragment receives the patient's current group id together with the
                    // sign's id (as its patient id).
                    b.putString("EXTRA_CURRENT_GROUP_ID", group.getId());
                    b.putString("EXTRA_PATIENT_ID", child.getId());
                    SignFragmentContainerActivity.start(mActivity, GroupFragment.class, b);
                });
                dialog.show();
                return true;
            }
            return false;
        });
    }

    private void fetchGroup() {
        // With no signed-in user nothing is requested and the list stays as it is.
        if (User.getSelf() == null) return;
        ApiService.findContractedPatientGroup(User.getSelf().getId(), new SimpleCallBack<List<SignGroup>>() {
            @Override
            public void onSuccess(List<SignGroup> signGroupList) {
                // A null or empty response leaves the current adapter data untouched.
                if (signGroupList != null && signGroupList.size() > 0) {
                    mAdapter.setNewData(signGroupList);
                    for (SignGroup group : signGroupList) {
                        // System groups ("1") have their members preloaded, without expanding
                        // them.
                        if ("1".equals(group.getIsSys())) {
                            findContractedPatientGroupUser(group, false);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                Utils.toast(e);
            }
        });
    }

    private void findContractedPatientGroupUser(SignGroup signGroup, boolean needExpand) {
        ApiService.findContractedPatientGroupUser(User.getSelf().getId(), signGroup.getId(), new ProgressDialogCallBack<List<SignChild>>(null) {
            @Override
            public void onSuccess(List<SignChild> signChildList) {
                // An empty result leaves the child list unset, so the group shows no members and
                // is fetched again on the next expand.
                if (signChildList != null && signChildList.size() > 0) {
                    signGroup.setSignChildList(signChildList);
                    mAdapter.notifyDataSetChanged();
                    // When `needExpand` is true, the last group in the adapter is expanded, not
                    // necessarily `signGroup`.
                    if (needExpand) {
                        expandableListView.expandGroup(mAdapter.getData().size() - 1);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_list;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The null check covers calls made before `initial` has built the adapter. Requiring
            // empty data stops repeated fetches on each visibility change.
            if (mAdapter != null && mAdapter.getData().isEmpty()) fetchGroup();
        }
    }

    /**
     * 添加分组
     */
    public void addGroup() {
        DialogUtils.showCreateGroupDialog(mActivity, v -> {
            // Creation is silently skipped if the user or their medical info is missing, since
            // `createGroup` needs the medical id.
            if (User.getSelf() == null || User.getSelf().getUserMedicalInfo() == null) return;
            User user = User.getSelf();
            String userMedicalId = user.getUserMedicalInfo().getUserMedicalId();
            // The group name is read from the clicked view's tag.
            String groupName = v.getTag().toString();
            createGroup(userMedicalId, groupName);
        });
    }

    /**
     * 创建分组
     */
    private void createGroup(String userMedicalId, String groupName) {
        ApiService.createGroup(userMedicalId, groupName, new ProgressDialogCallBack<List<SignGroup>>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(List<SignGroup> signGroupList) {
                // 更新数据
                if (signGroupList != null && signGroupList.size() > 0) {
                    // The response replaces the whole list. Unlike `fetchGroup`, this path does
                    // not preload system-group members; they load when the group is expanded.
                    mAdapter.setNewData(signGroupList);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Utils.showToast(e.getMessage());
            }
        });
    }

    @Subscriber(tag = "TAG_SIGN_LIST_UPDATE")
    public void onRefresh(String userId) {
        // The `userId` payload is ignored; any event with this tag triggers a full reload of the
        // groups.
        fetchGroup();
    }

}
