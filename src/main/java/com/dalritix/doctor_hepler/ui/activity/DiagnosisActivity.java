/*
 * Edits a text entry of a given type for a doctor id and returns the text to the caller. It offers
 * saved history entries as labels and server suggestions while the user types. start passes title,
 * doctor id, type and an initial value; initData reads them, shows the history area and loads
 * history into mList, which createTabView renders as labels. Each text change goes through
 * searchData, which swaps the history area for the suggestion list. Saving posts the text, then
 * finishes with result code 10000 and the text under 'data' once the save call reports success or
 * error.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseToolbarActivity;
import com.dalritix.doctor_hepler.common.Callback;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.http.custome.Result;
import com.dalritix.doctor_hepler.model.ChiefModel;
import com.dalritix.doctor_hepler.model.MedicalHabitModel;
import com.dalritix.doctor_hepler.ui.adapter.SearchWordAdapter;
import com.dalritix.doctor_hepler.ui.widget.IEditTextLayout;
import com.dalritix.doctor_hepler.ui.widget.SimpleTextWatcher;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

public class DiagnosisActivity extends BaseToolbarActivity {


    /**
     * Launches for a result; requestCode comes back to the caller together with the saved text.
     */
    public static void start(Activity activity, String title, String doctorId, String type, String content, int requestCode) {
        Intent intent = new Intent(activity, DiagnosisActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(DOCTOR_ID, doctorId);
        intent.putExtra(TYPE, type);
        intent.putExtra(VALUE, content);
        activity.startActivityForResult(intent, requestCode);
    }

    private IEditTextLayout mEdit;
    private TextView mClear;
    private FlexboxLayout mFlexLayout;
    /**
     * Toggled by the clear button; when true, every history label shows its delete icon.
     */
    private boolean mIsClear;

    private static final String TITLE = "title";
    private static final String DOCTOR_ID = "doctorId";
    private static final String TYPE = "TYPE";
    private static final String VALUE = "VALUE";
    private String mDoctorId;
    private String mType;
    private List<MedicalHabitModel> mList;
    /**
     * Latest search word; replies for any earlier word are dropped.
     */
    private String mWord;
    private RecyclerView mRecyclerView;
    private SearchWordAdapter mAdapter;
    /**
     * Most recent delete-confirmation dialog, kept so that dialog's own buttons can dismiss it.
     */
    private AlertDialog mDialog;

    private RelativeLayout mRlTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnosis;
    }

    @Override
    protected void initView() {
        hideEmptyView();
        Button button = mTopBar.addRightTextButton("保存", QMUIViewHelper.generateViewId());
        button.setTextColor(getResources().getColor(R.color.main_color));
        // The save click waits for saveData's callback before returning the text, so an empty
        // field skips the request and finishes at once.
        button.setOnClickListener(v -> {
            saveData(() -> {
                Intent intent = new Intent();
                intent.putExtra("data", mEdit.getText());
                setResult(10000, intent);
                finish();
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mEdit = findViewById(com.yikangzs.ykyunyi.R.id.edit);
        mClear = findViewById(com.yikangzs.ykyunyi.R.id.clear);
        mFlexLayout = findViewById(com.yikangzs.ykyunyi.R.id.flexLayout);
        // Each tap flips delete mode and rebuilds the labels so their close icons follow mIsClear.
        mClear.setOnClickListener(view -> {
            mIsClear = !mIsClear;
            createTabView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                searchData(editable.toString());
            }
        });
        mRlTitle = findViewById(R.id.rl_title);
        mRecyclerView = findViewById(com.yikangzs.ykyunyi.R.id.recyclerView);

        mAdapter = new SearchWordAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Picking a suggestion copies it into the edit field.
        mAdapter.setListener(text -> mEdit.setText(text));

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(TITLE);
        mDoctorId = intent.getStringExtra(DOCTOR_ID);
        // mType is assigned before the initial value is set, so any search the text watcher starts
        // on setText already has its type.
        mType = intent.getStringExtra(TYPE);
        String value = intent.getStringExtra(VALUE);
        if (!TextUtils.isEmpty(value)) {
            mEdit.setText(value);
        }
        setTitle(title);
        // The history layout is shown first; the labels fill in once getUserMedicalHabitList
        // returns.
        showHistoryView();
        getUserMedicalHabitList(mType);
    }

    /**
     * Runs callback in every completed case: immediately for empty text, after a success reply
     * (toasting msg when code isn't 0), and after an error.
     */
    private void saveData(Callback callback) {
        String content = mEdit.getText();
        if (TextUtils.isEmpty(content)) {
            callback.call();
            return;
        }
        ApiService.saveUserMedicalHabit(mType, mDoctorId, content, new ProgressDialogCallBack<String>(Utils.createProgress(DiagnosisActivity.this)) {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                Result fromJson = gson.fromJson(s, Result.class);
                if (fromJson != null && fromJson.getCode() != 0) {
                    Toast.makeText(DiagnosisActivity.this, fromJson.getMsg(), Toast.LENGTH_SHORT).show();
                }
                callback.call();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                callback.call();
            }
        });

    }

    /**
     * mWord is updated before the request, so each reply is compared against the newest word.
     * Typing 'a' then 'ab' sets mWord to 'ab', and a late reply for 'a' fails word.equals(mWord)
     * and is ignored. Type '0' uses findChiefComplaint, type '1' uses listByKeyword, and any other
     * type makes no request.
     */
    private void searchData(String word) {
        mWord = word;
        if (mType.equals("0")) {
            // A null progress dialog keeps typing from popping a dialog on every keystroke.
            ApiService.findChiefComplaint(word, new ProgressDialogCallBack<List<ChiefModel>>(null) {
                @Override
                public void onSuccess(List<ChiefModel> chiefModels) {
                    if (!word.equals(mWord)) return;
                    // Null or empty replies leave the current view as it is rather than clearing
                    // the suggestions.
                    if (chiefModels != null && chiefModels.size() > 0) {
                        showSearchData();
                        mAdapter.setModelList(chiefModels, mWord, mType);
                    }
                }
            });
            return;
        }
        if (mType.equals("1")) {
            ApiService.listByKeyword(word, new ProgressDialogCallBack<List<ChiefModel>>(null) {
                @Override
                public void onSuccess(List<ChiefModel> chiefModels) {
                    if (!word.equals(mWord)) return;
                    if (chiefModels != null && chiefModels.size() > 0) {
                        showSearchData();
                        mAdapter.setModelList(chiefModels, mWord, mType);
                    }
                }
            });
        }

    }

    /**
     * An empty or null reply leaves mList and the labels unchanged.
     */
    private void getUserMedicalHabitList(String type) {
        ApiService.getUserMedicalHabitList(type, mDoctorId, new ProgressDialogCallBack<List<MedicalHabitModel>>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(List<MedicalHabitModel> list) {
                if (list != null && list.size() > 0) {
                    mList = list;
                    createTabView();
                }
            }
        });
    }

    /**
     * Reports a deleted history entry by id; an empty reply is ignored and a nonzero code is
     * toasted. The local list has already dropped the entry, whatever the reply.
     */
    private void updateMedicalHabit(String id) {
        ApiService.updateUserMedicalHabit(id, mDoctorId, new ProgressDialogCallBack<String>(Utils.createProgress(this)) {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) return;
                Gson gson = new Gson();
                Result fromJson = gson.fromJson(s, Result.class);
                if (fromJson.getCode() != 0) {
                    Toast.makeText(DiagnosisActivity.this, fromJson.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rebuilds all labels from mList; each label carries its model as its view tag, so the click
     * handlers read the entry back from the view.
     */
    private void createTabView() {
        mFlexLayout.removeAllViews();
        if (mList != null) {
            for (MedicalHabitModel model : mList) {
                View tabView = LayoutInflater.from(this).inflate(R.layout.layout_view_labels, null, false);
                tabView.setTag(model);
                View close = tabView.findViewById(com.yikangzs.ykyunyi.R.id.close);
                // Close asks for confirmation in a custom dialog; only its ok button removes the
                // entry.
                close.setOnClickListener(view -> {
                    View closeView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_diagnosis, null);
                    View close1 = closeView.findViewById(com.yikangzs.ykyunyi.R.id.close);
                    close1.setOnClickListener(view1 -> {
                        if (mDialog != null) mDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                    });
                    View ok = closeView.findViewById(R.id.ok);
                    ok.setOnClickListener(view1 -> {
                        if (mDialog != null) mDialog.dismiss();
                        MedicalHabitModel tag = (MedicalHabitModel) tabView.getTag();
                        // Removes the entry from mList before the redraw so the rebuilt labels
                        // omit it; the server is told through updateMedicalHabit alongside.
                        mList.remove(tag);
                        updateMedicalHabit(tag.id);
                        createTabView();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                    });
                    mDialog = new AlertDialog.Builder(this).setView(closeView).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                close.setVisibility(mIsClear ? View.VISIBLE : View.GONE);
                TextView textView = tabView.findViewById(R.id.tab_text);
                textView.setOnClickListener(view -> {
                    MedicalHabitModel medicalHabitModel = (MedicalHabitModel) tabView.getTag();
                    // Tapping a label copies its content into the edit field.
                    mEdit.setText(medicalHabitModel.content);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                textView.setText(model.content);
                mFlexLayout.addView(tabView);
            }
        }
    }

    private void showHistoryView() {
        mRlTitle.setVisibility(View.VISIBLE);
        mFlexLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Switches to the suggestion list, changing each view only when its visibility differs.
     */
    private void showSearchData() {
        if (mRlTitle.getVisibility() != View.GONE) {
            mRlTitle.setVisibility(View.GONE);
        }
        if (mFlexLayout.getVisibility() != View.GONE) {
            mFlexLayout.setVisibility(View.GONE);
        }
        if (mRecyclerView.getVisibility() != View.VISIBLE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
