/*
 * Lists the signed-in user's patient groups in an expandable list and lets the user search
 * patients by name. Each onResume fetches the groups and replaces the adapter data, then requests
 * the patients of every group and stores them on each SignGroup; expanding an empty group fetches
 * it again. Typing in the search box scans the patients already loaded into those groups and shows
 * the matches in a RecyclerView. Tapping a patient opens its info page.
 */
package com.dalritix.doctor_hepler.ui.fragment.msg;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.Patient;
import com.dalritix.doctor_hepler.model.SignChild;
import com.dalritix.doctor_hepler.model.SignGroup;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.patient.info.PatientInfoFragment;
import com.dalritix.doctor_hepler.search.adapter.SearchPatientAdapter;
import com.dalritix.doctor_hepler.ui.adapter.SignAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class PatientManageListFragment extends BaseFragment {

    @BindView(com.dalritix.doctor_hepler.R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.dalritix.doctor_hepler.R.id.searchView)
    View searchView;
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Holds the group list; its data is the only source the search scans, so search finds nothing
     * until the groups and their patients have loaded.
     */
    private SignAdapter mAdapter;
    /**
     * Starts with no data and is refilled from mAdapter's groups on each text change.
     */
    private SearchPatientAdapter searchPatientAdapter;

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.common_expand_list;
    }

    @Override
    protected void initial(View view) {
        initSearch();
        initAdapter();
    }

    private void initSearch() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        searchPatientAdapter = new SearchPatientAdapter(null);
        searchPatientAdapter.bindToRecyclerView(recyclerView);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Old results are cleared before every check, so a shorter or changed key never
                // shows stale matches.
                searchPatientAdapter.getData().clear();
                searchPatientAdapter.notifyDataSetChanged();

                String key = editText.getText().toString().trim();
                if (key.length() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Matching is a case-sensitive substring test on the patient's name, so key "an"
                // matches "Jan" but not "AN". Children without a patient are skipped, and each
                // match is tagged with its group name so the result row can show it.
                if (mAdapter.getGroupCount() > 0) {
                    List<Patient> patients = new ArrayList<>();
                    for (SignGroup signGroup : mAdapter.getData()) {
                        List<SignChild> signChildList = signGroup.getSignChildList();
                        if (signChildList != null && signChildList.size() > 0) {
                            for (SignChild signChild : signChildList) {
                                Patient patient = signChild.getUserPatientIdcard();
                                if (patient != null) {
                                    if (patient.getName().contains(key)) {
                                        patient.setGroupName(signGroup.getGroupName());
                                        patients.add(patient);
                                    }
                                }
                            }
                        }
                    }
                    // With no match the result list stays empty, but its visibility is left as it
                    // was.
                    if (patients.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        searchPatientAdapter.setNewData(patients);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initAdapter() {
        mAdapter = new SignAdapter(mActivity, null);
        expandableListView.setAdapter(mAdapter);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Expansion is handled here and true is returned, so the default group click
                // handling does not also run.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                    SignGroup signGroup = mAdapter.getData().get(groupPosition);
                    if (signGroup.getSignChildList() == null || signGroup.getSignChildList().isEmpty()) {
                        // 分组列表为空，重新拉取数据
                        listByGroupId(signGroup);
                    }
                }
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index directly into the adapter data, so that data
                // must match what the list shows.
                SignGroup signGroup = mAdapter.getData().get(groupPosition);
                SignChild signChild = signGroup.getSignChildList().get(childPosition);

                Patient patient = signChild.getUserPatientIdcard();
                if (patient != null) {
                    // Passes the sign record id and the patient's id; children with no patient
                    // open nothing.
                    startFragment(PatientInfoFragment.newInstance(signChild.getId(), patient.getUserPatientId()));
                }

                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });
    }


    private void listPatientGroupByUserId() {
        // A null dialog is passed here, unlike listByGroupId, which builds one with
        // Utils.createProgress. With 3 groups, one resume makes 1 + 3 = 4 requests.
        ApiService.listPatientGroupByUserId(User.getSelf().getId(), new ProgressDialogCallBack<List<SignGroup>>(null) {
            @Override
            public void onSuccess(List<SignGroup> data) {
                mAdapter.setNewData(data);
                // 遍历拉取每一个分组下的患者
                if (data != null && data.size() > 0) {
                    for (SignGroup signGroup : data) {
                        listByGroupId(signGroup);
                    }
                }
            }
        });
    }

    private void listByGroupId(SignGroup signGroup) {
        ApiService.listByGroupId(signGroup.getId(), new ProgressDialogCallBack<List<SignChild>>(Utils.createProgress(mActivity)) {
            @Override
            public void onSuccess(List<SignChild> data) {
                // A null or empty reply leaves the group's old children in place, so an empty
                // group stays empty and is fetched again on the next expand.
                if (data != null && data.size() > 0) {
                    signGroup.setSignChildList(data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a patient page refreshes both the groups and
        // the patients.
        listPatientGroupByUserId();
    }

    @Subscriber(tag = "TAG_GROUP_ADD")
    public void onGroupAdd(String event) {
        // Refreshes only when groups are already shown; otherwise the next onResume loads them.
        if (mAdapter.getGroupCount() != 0) {
            // 刷新列表数据
            listPatientGroupByUserId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard opened for the search box when the fragment leaves the
        // foreground.
        QMUIKeyboardHelper.hideKeyboard(editText);
    }
}
