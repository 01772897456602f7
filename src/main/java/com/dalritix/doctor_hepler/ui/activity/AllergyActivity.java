/*
 * Lets the user pick allergy entries from a server list shown as toggleable labels, then posts the
 * picks on EventBus. start passes the codes chosen earlier. initData reads them back and requests
 * the list, and onSuccess marks the entries whose codes match. Label clicks toggle selection, and
 * save posts the selected models under the ALLERGY_LIST tag and closes the screen.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.AllergicHistoryModel;
import com.dalritix.doctor_hepler.ui.widget.LabelsView;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class AllergyActivity extends BaseToolbarActivity {
    private static final String EXTRA_DATA = "EXTRA_DATA";
    private LabelsView mLabels;
    private TextView mSave;
    // 已选中的条目
    private ArrayList<String> preList;

    public static void start(Context context, ArrayList<String> data) {
        Intent starter = new Intent(context, AllergyActivity.class);
        // Codes go under "data", the key initData reads back.
        starter.putStringArrayListExtra("data", data);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        setTitle("过敏史");
        mLabels = findViewById(R.id.labels);
        mSave = findViewById(com.yikangzs.ykyunyi.R.id.save);
        // Collects every model whose selected flag is set (an empty list when none are) and posts
        // it before finishing.
        mSave.setOnClickListener(v -> {
            List<?> datas = mLabels.getLabels();
            ArrayList<AllergicHistoryModel> list = new ArrayList<>();
            for (Object label : datas) {
                AllergicHistoryModel model = (AllergicHistoryModel) label;
                if (model.selected) {
                    list.add(model);
                }
            }
            EventBus.getDefault().post(list, "ALLERGY_LIST");
            finish();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        mLabels.setOnLabelClickListener((label, data, position) -> {
            AllergicHistoryModel model = (AllergicHistoryModel) data;
            // The view state and the model flag flip together, so save sees what the user sees.
            label.setSelected(!label.isSelected());
            model.selected = !model.selected;
        });
    }

    @Override
    protected void initData() {
        preList = getIntent().getStringArrayListExtra("data");
        allergicHistory();
    }

    private void allergicHistory() {
        ApiService.allergicHistory(new ProgressDialogCallBack<List<AllergicHistoryModel>>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(List<AllergicHistoryModel> list) {
                hideEmptyView();
                // A null or empty response leaves no labels while the empty view stays hidden.
                if (list != null && list.size() > 0) {
                    mLabels.setLabels(list, (label, position, data) -> data.name);

                    // 判断是否有选中的item
                    if (preList != null) {
                        List<Integer> selects = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            AllergicHistoryModel model = list.get(i);
                            for (String s : preList) {
                                if (model.code.equals(s)) {
                                    model.selected = true;
                                    selects.add(i);
                                }
                            }
                        }
                        mLabels.setSelects(selects);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // On failure, the empty view is shown after the base callback's own error
                // handling.
                showEmptyView();
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allergy;
    }

}
