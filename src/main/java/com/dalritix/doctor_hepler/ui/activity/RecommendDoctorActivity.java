/*
 * Shows a top bar with a back button, a search box hinted for doctor names and three choice
 * buttons, with views and clicks wired through ButterKnife annotations. Each choice button opens a
 * bottom sheet of 20 numbered items under a hospital, department or type title. Picking an item
 * closes the sheet and toasts its 1-based number.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseActivity;

public class RecommendDoctorActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.editText)
    EditText mEditText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_doctor;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTopBar.setTitle("推荐医生");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mEditText.setHint("搜索医生姓名");
    }

    @OnClick({R.id.choose_type_1, R.id.choose_type_2, R.id.choose_type_3})
    public void onClick(View view) {
        // Each of the three choice views maps to its own sheet title; all use 20 items and the
        // grid flag.
        switch (view.getId()) {
            case R.id.choose_type_1:
                showSimpleBottomSheetList("请选择医院", 20, true);
                break;
            case R.id.choose_type_2:
                showSimpleBottomSheetList("请选择科室", 20, true);
                break;
            case R.id.choose_type_3:
                showSimpleBottomSheetList("请选择类型", 20, true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showSimpleBottomSheetList(String title, int size, boolean grid) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
                builder.setTitle(title)
                        .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                                dialog.dismiss();
                                // position is 0-based, so the third row toasts "Item 3", matching
                                // the label added for it.
                                Toast.makeText(RecommendDoctorActivity.this, "Item " + (position + 1), Toast.LENGTH_SHORT).show();
                            }
                        });
        if (grid){
            builder.setCheckedIndex(40);
        }
        // Labels start at 1 so they match the position + 1 shown in the toast.
        for (int i = 1; i <= size; i++) {
            builder.addItem("Item " + i);
        }
        builder.build().show();
    }
}
