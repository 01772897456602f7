/*
 * Form for entering one new reply phrase, with a counter showing the current length over 50. On
 * save the text is trimmed and empty input is rejected with a toast. Otherwise the phrase is
 * appended to the stored list through DataHelper, posted on the EventBus tag "commonUse" for the
 * list screen, and this screen finishes.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.DataHelper;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;

import java.util.List;

import org.simple.eventbus.EventBus;

public class CommonUseAddActivity extends BaseToolbarActivity {
    public static void start(Activity from) {
        Intent starter = new Intent();
        starter.setClass(from, CommonUseAddActivity.class);
        from.startActivity(starter);
    }

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(com.dalritix.doctor_hepler.R.id.num)
    TextView num;

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int rootViewColor() {
        return com.dalritix.doctor_hepler.R.color.colorF5F5F5;
    }

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.activity_common_use_add;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        hideEmptyView();
        this.setTitle("新建常用语");

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The counter shows the untrimmed length, so for example "ab " displays "3/50".
                String text = s.length()+"/50";
                num.setText(text);
            }
        });
    }

    @OnClick(R.id.save)
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty and keeps edge spaces out of
        // storage.
        String s = editText.getText().toString().trim();
        if(s.length() == 0){
            Utils.showToast(getString(com.dalritix.doctor_hepler.R.string.input_common_use));
            // The click is tracked before the early return, so rejected saves are tracked as well.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        List<String> commonUse = DataHelper.getCommonUse();
        // Duplicates are allowed, and the new phrase goes at the end, matching where it appears in
        // the list screen.
        commonUse.add(s);
        DataHelper.saveCommonUse(commonUse);
        // The phrase is posted only after it is saved, because the subscriber just appends it to
        // the display.
        EventBus.getDefault().post(s,"commonUse");
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
