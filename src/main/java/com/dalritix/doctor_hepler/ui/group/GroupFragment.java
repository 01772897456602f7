/*
 * Reads the patient's current group and patient ids from the arguments, loads the doctor's sign
 * groups, and on a tap asks the server to move the patient from the current group to the tapped
 * one. fetchGroups adds a "check" flag to each group in the raw JSON before Gson maps it to
 * SignGroup, so the marking comes through SignGroup's check field. moveTo uses that flag to ignore
 * the group the patient is already in. Nothing is requested when there is no signed-in user.
 */
package com.dalritix.doctor_hepler.ui.group;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.SignGroup;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.group.adapter.GroupAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Moves a signed patient (EXTRA_PATIENT_ID) to another of the doctor's sign groups; the patient's
 * group now (EXTRA_CURRENT_GROUP_ID) is marked. After a move the signed list is told to reload
 * ("TAG_SIGN_LIST_UPDATE").
 */
public class GroupFragment extends BaseFragment {
    /**
     * Argument key for the id of the patient's group now, which is marked and sent as the group to
     * move from.
     */
    public static final String EXTRA_CURRENT_GROUP_ID = "EXTRA_CURRENT_GROUP_ID";
    /**
     * Argument key for the id of the patient to move.
     */
    public static final String EXTRA_PATIENT_ID = "EXTRA_PATIENT_ID";

    /**
     * Starts with no data; fetchGroups fills it once.
     */
    private final GroupAdapter mAdapter = new GroupAdapter(null);
    private String mCurrentGroupId;
    private String mPatientId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_select;
    }

    @Override
    protected void initial(View view) {
        // Without arguments both ids stay null; then no group matches and is marked.
        if (getArguments() != null) {
            mCurrentGroupId = getArguments().getString(EXTRA_CURRENT_GROUP_ID);
            mPatientId = getArguments().getString(EXTRA_PATIENT_ID);
        }
        QMUITopBarLayout topBar = view.findViewById(R.id.topbar);
        // The back button leaves without moving the patient.
        topBar.addLeftBackImageButton().setOnClickListener(v -> popBackStack());
        topBar.setTitle(getString(R.string.screens1_select_group));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter.bindToRecyclerView(recyclerView);
        // A position with no item gives null, which moveTo ignores.
        mAdapter.setOnItemClickListener((adapter, v, position) -> moveTo(mAdapter.getItem(position)));
        fetchGroups();
    }

    /** The groups, the patient's group marked (its "check" set while reading the reply). */
    private void fetchGroups() {
        // With no signed-in user the list stays empty.
        if (User.getSelf() == null) return;
        // Passing null gives this request no progress dialog.
        ApiService.findContractedPatientGroup(User.getSelf().getId(), new ProgressDialogCallBack<String>(null) {
            @Override
            public void onSuccess(String json) {
                JsonElement body = JsonParser.parseString(json).getAsJsonObject().get("responseBody");
                // A missing or non-array responseBody leaves the list as it was.
                if (body == null || !body.isJsonArray()) return;
                for (JsonElement group : body.getAsJsonArray()) {
                    JsonElement id = group.getAsJsonObject().get("id");
                    // The match compares ids as strings: with mCurrentGroupId "7", the group whose
                    // id is "7" gets check true and every other group false; a missing or null id
                    // is false.
                    group.getAsJsonObject().addProperty("check",
                            id != null && !id.isJsonNull() && id.getAsString().equals(mCurrentGroupId));
                }
                // The TypeToken subclass gives Gson the List<SignGroup> element type, which a
                // plain class literal would lose.
                mAdapter.setNewData(new Gson().fromJson(body, new TypeToken<List<SignGroup>>() {
                }.getType()));
            }
        });
    }

    private void moveTo(SignGroup group) {
        // Tapping the checked group asks nothing, since the patient is already there.
        if (group == null || group.isCheck() || User.getSelf() == null) return;
        // Arguments in order: doctor id, group moved from, group moved to, patient id.
        ApiService.modifySignGroup(User.getSelf().getId(), mCurrentGroupId, group.getId(), mPatientId,
                new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                    @Override
                    public void onSuccess(String s) {
                        Utils.showGroupToast(R.mipmap.c8, getString(R.string.screens1_regroup_success));
                        // The payload is the doctor's id.
                        EventBus.getDefault().post(User.getSelf().getId(), "TAG_SIGN_LIST_UPDATE");
                        // The screen closes only after a successful move; on an error it stays
                        // open so another group can be picked.
                        popBackStack();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Shows the error as a toast after the base callback has handled it.
                        Utils.toast(e);
                    }
                });
    }
}
