/*
 * Shows the current user's team as one flat list: group header rows, followed by the member rows
 * of whichever single group is expanded, plus a member count and buttons that open other team
 * screens. Clicking a group collapses the previously expanded one, strips every member row and
 * requests the new group's members, which are inserted right after its header. A member row's menu
 * changes the member's role, moves them to another group or deletes them. Moves and deletes change
 * the local rows and counts before the server request is sent. The rows are shared through mItems,
 * mLastClickedGroup and mTeamList, and both loads run again when the REFRESH_GROUP_LIST event
 * arrives.
 */
package com.dalritix.doctor_hepler.team.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragmentKt;
import com.dalritix.doctor_hepler.base.FragmentPage;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.InviteBackground;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.ApiService2;
import com.dalritix.doctor_hepler.http.Entity;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.DialogShowModel;
import com.dalritix.doctor_hepler.model.MyTeamItem;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.RoleInfo;
import com.dalritix.doctor_hepler.model.TeamGroupModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.team.activity.DoctorInfoActivity;
import com.dalritix.doctor_hepler.team.activity.InvitationActivity;
import com.dalritix.doctor_hepler.team.activity.TeamGroupManageActivity;
import com.dalritix.doctor_hepler.team.adapter.GroupCheckAdapter;
import com.dalritix.doctor_hepler.team.adapter.ItemGroupAdapter;
import com.dalritix.doctor_hepler.team.adapter.RulerCheckAdapter;
import com.dalritix.doctor_hepler.team.adapter.TeamItemGroupListAdapter;
import com.dalritix.doctor_hepler.team.activity.TeamSettingActivity;
import com.dalritix.doctor_hepler.ui.activity.RoleListActivity;
import com.dalritix.doctor_hepler.ui.activity.SearchMyTeamMemberActivity;
import com.dalritix.doctor_hepler.ui.dialog.SimpleListDialog;
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import me.drakeet.multitype.MultiTypeAdapter;

import org.simple.eventbus.Subscriber;

public class MyTeamFragment extends BaseFragmentKt implements FragmentPage {
    private LinearLayout mTeamManagerLayout, mTeamSetting;
    private RecyclerView mRecyclerView;
    private FrameLayout mMyTeamContainer;

    /**
     * Picks one of two row binders per TeamGroupModel (see the class linker in initView), so
     * headers and members live in the same list.
     */
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Rows in display order: headers have an empty parentId, and member rows carry their group's
     * id as parentId and sit directly after that header.
     */
    List<TeamGroupModel> mItems = new ArrayList<>();

    /**
     * Team info from findMyTeamInfo; null until the first reply, and the settings button and group
     * moves do nothing while it is null.
     */
    private MyTeamItem mMyTeamItem;
    /**
     * Group most recently clicked. It is used to collapse that group on the next click and to drop
     * member replies that no longer match it.
     */
    private TeamGroupModel mLastClickedGroup;
    private View mSearchView;

    private TextView mNum;
    private TextView mBtnFz;
    private InviteBackground mSignTeamInvite;

    @Override
    public String getTitle() {
        return "我的医生团队";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_team2;
    }

    /**
     * args[0] is the clicked group header.
     */
    private final OnViewClickListener mClickListener = args -> {
        groupClick((TeamGroupModel) args[0]);
    };

    /**
     * Example: with A expanded, clicking B sets B.isShow to true, clears A.isShow, removes A's
     * member rows and fetches B's. Clicking B again sets it to false and just removes the rows.
     */
    private void groupClick(TeamGroupModel model) {
        model.isShow = !model.isShow;
        if (this.mLastClickedGroup != null) {
            // Only a different previous group is collapsed here; a repeat click on the same group
            // is already handled by the toggle above.
            if (!this.mLastClickedGroup.id.equals(model.id)) {
                for (TeamGroupModel item : mItems) {
                    if (item.id.equals(this.mLastClickedGroup.id)) {
                        item.isShow = false;
                    }
                }
            }
        }
        mLastClickedGroup = model;
        // All member rows go before any fetch, so collapsed groups never keep stale rows under
        // them.
        removeList();
        multiTypeAdapter.notifyDataSetChanged();
        // Members are only requested when the click left the group open; getDataInfo later checks
        // that this is still true.
        if (model.isShow) {
            getDataInfo(model.id);
        }
    }

    @Override
    public void initView(View rootView) {
        mSignTeamInvite = rootView.findViewById(R.id.signTeamInvite);
        mTeamManagerLayout = rootView.findViewById(R.id.teamManagerLayout);
        mTeamSetting = rootView.findViewById(R.id.teamSetting);
        mNum = rootView.findViewById(R.id.num);
        mBtnFz = rootView.findViewById(R.id.btn_fz);
        mRecyclerView = rootView.findViewById(com.yikangzs.ykyunyi.R.id.recyclerView);
        mSearchView = rootView.findViewById(R.id.searchView);
        multiTypeAdapter = new MultiTypeAdapter();
        // The constructor callback opens the three-item member menu, and the view click listener
        // below opens the member's detail page.
        TeamItemGroupListAdapter teamItemGroupListAdapter = new TeamItemGroupListAdapter(args -> {
            //设置角色 设置分组 删除
            showDialog((TeamGroupModel) args[0]);
        });
        teamItemGroupListAdapter.setOnViewClickListener(args -> {
            TeamGroupModel model = (TeamGroupModel) args[0];
            DoctorInfoActivity.start(getActivity(), model, false);
        });
        multiTypeAdapter.register(TeamGroupModel.class)
                .to(new ItemGroupAdapter(mClickListener), teamItemGroupListAdapter)
                .withClassLinker((position, model) -> {
                    // Rows without a parentId are group headers and rows with one are members,
                    // which is why getDataInfo stamps parentId onto fetched members.
                    if (TextUtils.isEmpty(model.parentId)) {
                        return ItemGroupAdapter.class;
                    } else {
                        return TeamItemGroupListAdapter.class;
                    }
                });

        FragmentActivity activity = getActivity();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(multiTypeAdapter);

        mSearchView.setOnClickListener(v -> {
            search();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTeamManagerLayout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, RoleListActivity.class);
            activity.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTeamSetting.setOnClickListener(v -> {
            // Nothing happens until getMyTeamInfo has stored a team.
            if (mMyTeamItem == null) {
                return;
            }
            // TextUtils.isEmpty is also true for null, so a missing name or description becomes ""
            // before the settings screen opens.
            if (TextUtils.isEmpty(mMyTeamItem.getTeamName())) {
                mMyTeamItem.setTeamName("");
            }
            if (TextUtils.isEmpty(mMyTeamItem.getDescription())) {
                mMyTeamItem.setDescription("");
            }
            TeamSettingActivity.start(
                    activity, mMyTeamItem.getUserId(), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mBtnFz.setOnClickListener(view -> {
            TeamGroupManageActivity.start(activity);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        mSignTeamInvite.setOnClickListener(v -> {
            InvitationActivity.start(getActivity(), 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // When the argument is true, the first group-list load auto-expands the ungrouped system
        // group (see getDataFromNet).
        Bundle arguments = getArguments();
        if (arguments != null) {
            isPackOtherItem = arguments.getBoolean(IS_PACK_OTHER_ITEM, false);
        }
        // Runs on every view creation; the event handler below repeats it.
        refreshData();
    }

    /**
     * Bundle key for the boolean read in initView.
     */
    public static final String IS_PACK_OTHER_ITEM = "is_pack_other_item";
    private boolean isPackOtherItem;

    /**
     * The two requests are independent and their replies may arrive in either order.
     */
    private void refreshData() {
        //团队信息
        getMyTeamInfo();
        //获取医生分组
        getDataFromNet();
    }

    /**
     * Event-bus entry point. It clears mLastClickedGroup first because the reload replaces the
     * group objects, and the old reference would no longer match any row.
     */
    @Subscriber(tag = "REFRESH_GROUP_LIST")
    public void refreshGroupList(String data) {
        mLastClickedGroup = null;
        refreshData();
    }

    /**
     * Only one bottom sheet is kept: each builder dismisses the previous one before creating its
     * own.
     */
    private BottomSheetDialog mSheetDialog;

    private void showDialog(TeamGroupModel model) {
        SimpleListDialog simpleDialog = new SimpleListDialog();
        simpleDialog.show(
                getActivity(),
                new String[] {"设置角色", "设置分组", "删除"},
                args -> {
                    // args[1] is the chosen position, in the same order as the labels above: 0
                    // role, 1 group, 2 delete.
                    int index = (int) args[1];
                    if (index == 0) {
                        //修改角色
                        setRuler(model);
                    } else if (index == 1) {
                        //设置分组
                        setGroup(model);
                    } else if (index == 2) {
                        //团队成员删除
                        deleteMyTeamMember(model);
                    }
                });
    }

    private void setRuler(TeamGroupModel model) {
        ApiService2.Companion.getMyTeamRoleList(
                new ProgressDialogCallBack<ArrayList<RoleInfo>>(null) {
                    @Override
                    public void onSuccess(ArrayList<RoleInfo> t) {
                        showRulerDialog(t, model);
                    }
                });
    }

    /**
     * Roles are pre-checked where the role id equals the member's roleId. On OK, the first checked
     * role is sent even if it is the current one.
     */
    private void showRulerDialog(ArrayList<RoleInfo> list, TeamGroupModel model) {
        if (mSheetDialog != null) {
            mSheetDialog.dismiss();
        }
        RulerCheckAdapter adapter = new RulerCheckAdapter();
        View contentView =
                View.inflate(getActivity(), R.layout.dialog_bottom_role, null);
        RecyclerView recyclerView = contentView.findViewById(com.yikangzs.ykyunyi.R.id.recyclerView);
        TextView okView = contentView.findViewById(R.id.ok);
        recyclerView.setAdapter(adapter);
        // 设置选中
        Stream.of(list).forEach(item -> item.setCheck(item.getId().equals(model.roleId)));
        adapter.setData(list);
        okView.setOnClickListener(v -> {
            if (mSheetDialog != null) {
                mSheetDialog.dismiss();
            }
            // 更新角色
            RoleInfo checkData = Stream.of(adapter.getData())
                            .filter(RoleInfo::isCheck).findFirstOrElse(null);
            if (checkData != null) {
                moveTeamRuler(checkData, model);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mSheetDialog = new BottomSheetDialog(getActivity());
        mSheetDialog.setContentView(contentView);
        mSheetDialog.show();
        BottomSheetBehavior<FrameLayout> from = mSheetDialog.getBehavior();
        // Opens the sheet fully expanded instead of half-collapsed.
        from.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    // 更新医生角色
    private void moveTeamRuler(RoleInfo checkData, TeamGroupModel model) {
        // Sends the member's teamId and medicalId with the new role id. Only a reply code of 0
        // updates the row locally.
        ApiService.moveMedicalGroup(model.teamId, model.medicalId, checkData.getId(),
                new ProgressDialogCallBack<String>(Utils.createProgress(getActivity())) {
                    @Override
                    public void onSuccess(String t) {
                        Gson gson = new Gson();
                        Result result = gson.fromJson(t, Result.class);
                        if (result.getCode() == 0) {
                            // 更改展示角色
                            for (TeamGroupModel item : mItems) {
                                // Matches on id because model may be a different object than the
                                // row, and it stops at the first match.
                                if (item.id.equals(model.id)) {
                                    item.roleName = checkData.getRoleName();
                                    item.roleId = checkData.getId();
                                    break;
                                }
                            }
                            multiTypeAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Group headers from the last non-empty group-list load. They are the same objects added to
     * mItems, so setting isSelect here also marks those rows.
     */
    private List<TeamGroupModel> mTeamList;

    /**
     * The member's current group is pre-selected through parentId, which getDataInfo set to the
     * group id. OK acts only when a different group is chosen.
     */
    private void setGroup(TeamGroupModel model) {
        if (mSheetDialog != null) {
            mSheetDialog.dismiss();
        }
        GroupCheckAdapter adapter = new GroupCheckAdapter();
        View contentView =
                View.inflate(getActivity(), R.layout.dialog_bottom_grop, null);
        RecyclerView recyclerView = contentView.findViewById(com.yikangzs.ykyunyi.R.id.recyclerView);
        TextView okView = contentView.findViewById(R.id.ok);
        recyclerView.setAdapter(adapter);
        // 设置选中
        for (TeamGroupModel item : mTeamList) {
            // Exactly one group can match, because parentId holds a single group id.
            item.isSelect = item.id.equals(model.parentId);
        }
        adapter.setData(mTeamList);
        okView.setOnClickListener(v -> {
            if (mSheetDialog != null) {
                mSheetDialog.dismiss();
            }
            // 更新分组
            TeamGroupModel temGroup = null;
            for (TeamGroupModel item : adapter.getData()) {
                if (item.isSelect) {
                    temGroup = item;
                    break;
                }
            }
            if (temGroup != null && !temGroup.id.equals(model.parentId)) {
                // The local counts move first and are not restored if moveTeamMedical fails; the
                // failure branches only show a toast.
                moveGroupAndRefresh(temGroup.id, model);
                moveTeamMedical(temGroup, model);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mSheetDialog = new BottomSheetDialog(getActivity());
        mSheetDialog.setContentView(contentView);
        mSheetDialog.show();
        BottomSheetBehavior<FrameLayout> from = mSheetDialog.getBehavior();
        from.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * 修改分组并刷新列表
     *
     * @param id    要移动的id
     * @param model 之前的对象
     */
    private void moveGroupAndRefresh(String id, TeamGroupModel model) {
        // When id is null (delete), this only removes the row and decrements its group's count.
        // Otherwise the count also moves to the group with that id. Example: B "3", C "5", moving
        // a B member to C gives B "2" and C "6".
        int deleteIndex = mItems.indexOf(model);
        // A row that is not shown (its group has been collapsed) leaves the counts untouched.
        if (deleteIndex < 0) {
            return;
        }
        // 移除list
        TeamGroupModel remove = mItems.remove(deleteIndex);
        if (remove == null) {
            return;
        }
        // 查找父分组
        TeamGroupModel parentGroup = null;
        // Counts the removed member's siblings that are still in the list. Zero means the group's
        // last visible member was taken out.
        int parentIndex = 0;
        for (TeamGroupModel item : mItems) {
            if (remove.parentId.equals(item.parentId)) {
                parentIndex++;
            }
            // The removed member's own group. Its count never drops below zero, and an unparseable
            // count is left as it is.
            if (remove.parentId.equals(item.id)) {
                parentGroup = item;
                int userCount = parseInt(item);
                if (userCount > 0) {
                    userCount--;
                    item.userNum = String.valueOf(userCount);
                }
            }
            // 移动到那个分组
            if (!TextUtils.isEmpty(id)) {
                // Raises the target group's count unless it could not be parsed; "0" becomes "1".
                if (id.equals(item.id)) {
                    int userCount = parseInt(item);
                    if (userCount != -1) {
                        userCount++;
                        item.userNum = String.valueOf(userCount);
                    }
                }
            }
        }
        // Collapses the group once its last visible member leaves. mLastClickedGroup still points
        // to it, so the next click on it reopens it.
        if (parentIndex == 0 && parentGroup != null) {
            parentGroup.isShow = false;
        }
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns -1 for a null or non-numeric userNum, which both callers treat as "leave unchanged".
     */
    private int parseInt(TeamGroupModel item) {
        int userCount = -1;
        try {
            userCount = Integer.parseInt(item.userNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userCount;
    }

    // 移动分组
    private void moveTeamMedical(TeamGroupModel temGroup, TeamGroupModel model) {
        if (mMyTeamItem == null) {
            return;
        }
        // Moves the member using the team id from mMyTeamItem, not the member's own teamId as role
        // changes do.
        ApiService.moveTeamMedical(
                mMyTeamItem.getId(),
                model.medicalId,
                temGroup.id,
                new ProgressDialogCallBack<String>(null) {
                    @Override
                    public void onSuccess(String t) {
                        Gson gson = new Gson();
                        Result result = gson.fromJson(t, Result.class);
                        if (result.getCode() == 0) {
                            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void deleteMyTeamMember(TeamGroupModel model) {
        DialogShowModel dialogModel = new DialogShowModel();
        dialogModel.content = "确定删除成员:" + model.realName + "?";
        dialogModel.cancel = "取消";
        dialogModel.confirm = "确定";
        // The row and the group count are removed before the server answers. Only a reply code of
        // 0 refreshes the team info, and with it the member count.
        dialogModel.confirmFunction = () -> {
            moveGroupAndRefresh(null, model);
            ApiService2.Companion.deleteMyTeamMember(
                    model.id,
                    new ProgressDialogCallBack<String>(Utils.createProgress(getActivity())) {
                        @Override
                        public void onSuccess(String t) {
                            ResponseResult result = Utils.parseResponseResult(t);
                            if (result.getResponseCode() == 0) {
                                mItems.remove(model);
                                getMyTeamInfo();
                            } else {
                                Utils.showToast(result.getResponseMsg());
                            }
                        }
                    });
        };
        DialogUtils.showNoticeNewDialog(getActivity(), dialogModel);
    }

    /**
     * Only a non-null reply replaces the stored team, so a failed or empty reply keeps the
     * previous count on screen.
     */
    final void getMyTeamInfo() {
        ApiService.findMyTeamInfo(User.getSelf().getId(),new ProgressDialogCallBack<MyTeamItem>(null) {
                    @Override
                    public void onSuccess(MyTeamItem t) {
                        if (t != null) {
                            mMyTeamItem = t;
                            // setCount needs mMyTeamItem, which is assigned on the line above.
                            setCount();
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        Utils.toast(e);
                    }
                });
    }

    /**
     * Asks for the team again, with a progress dialog, to get its id, then passes it to the search
     * screen as the "teamid" extra.
     */
    private void search() {
        ApiService2.Companion.getMyTeamInfo(
                User.getSelf().getId(),
                new ProgressDialogCallBack<MyTeamItem>(Utils.createProgress(getActivity())) {
                    @Override
                    public void onSuccess(MyTeamItem t) {
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, SearchMyTeamMemberActivity.class);
                        intent.putExtra("teamid", t.getId());
                        activity.startActivity(intent);
                    }
                });
    }

    private void getDataFromNet() {
        // Loads the group headers for the current medical id. The second argument is passed as an
        // empty string.
        ApiService.selectTeamGroupList(Entity.getMedicalId(), "",
                new ProgressDialogCallBack<String>(null) {
                    @Override
                    public void onSuccess(String t) {
                        List<TeamGroupModel> list = Entity.getTagList(t);
                        // A null or empty reply keeps the rows already shown. A non-empty one
                        // replaces all rows, so any expanded member list disappears.
                        if (list != null && list.size() > 0) {
                            mTeamList = list;
                            mItems.clear();
                            mItems.addAll(list);
                            multiTypeAdapter.setItems(mItems);
                            multiTypeAdapter.notifyDataSetChanged();
                            // One-time auto-expand: takes the first system group named "未分组" with
                            // isSys "1" and a positive count, then clears the flag so later
                            // reloads skip this.
                            if (isPackOtherItem) {
                                try {
                                    TeamGroupModel otherModel = Stream.of(mItems)
                                            .filter(g -> "未分组".equals(g.groupName)
                                                    && "1".equals(g.isSys))
                                            .findFirst()
                                            .orElse(null);
                                    // A non-numeric userNum throws here, and the catch simply
                                    // skips the auto-expand.
                                    if (otherModel != null &&
                                            Integer.parseInt(otherModel.userNum) > 0) {
                                        groupClick(otherModel);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isPackOtherItem = false;
                            }
                        }
                    }
                });
    }

    /**
     * Shows the total as "(共N人)"; N is printed exactly as it arrives from getMemberNum().
     */
    private void setCount() {
        String value = "(共" + mMyTeamItem.getMemberNum() + "人)";
        mNum.setText(value);
    }

    /**
     * Members are inserted right after the group's position when the reply arrives, and only if it
     * is still the expanded group. With groups A, B, C at 0, 1, 2, opening B puts its members in
     * from 2, pushing C after them.
     */
    private void getDataInfo(String id) {
        ApiService.selectTeamGroupUser(id, new ProgressDialogCallBack<String>(null) {
                    @Override
                    public void onSuccess(String t) {
                        List<TeamGroupModel> list = Entity.getTagList(t);
                        // Drops the reply if another group was clicked, this group was collapsed,
                        // or a refresh cleared the reference while the request was running.
                        if (mLastClickedGroup == null || !mLastClickedGroup.id.equals(id)
                                || !mLastClickedGroup.isShow) {
                            return;
                        }
                        // Removes the rows of any earlier reply so the members are never inserted
                        // twice.
                        removeList();
                        int groupIndex = mItems.indexOf(mLastClickedGroup);
                        if (list != null && list.size() > 0) {
                            for (TeamGroupModel teamGroupModel : list) {
                                // Stamping parentId is what makes these rows render as members and
                                // lets moveGroupAndRefresh find their group.
                                teamGroupModel.parentId = id;
                            }
                            mItems.addAll(groupIndex + 1, list);
                            multiTypeAdapter.setItems(mItems);
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Keeps only the group headers, meaning rows with a null or empty parentId. It does not notify
     * the adapter; every caller does that itself.
     */
    private void removeList() {
        ListIterator<TeamGroupModel> iterator = mItems.listIterator();
        while (iterator.hasNext()) {
            TeamGroupModel entry = iterator.next();
            if (!TextUtils.isEmpty(entry.parentId)) {
                iterator.remove();
            }
        }
    }
}
