/*
 * Lists prescriptions for review in three tabs (pending, rejected and approved), filtered by a
 * time range. Several values are shared across handlers: status for the tab, approveDoctorId, and
 * startTime/endTime. Every handler that changes one of them calls findPrescriptionList, which
 * clears the list and queries the server again with all current values. The range starts as today
 * and is replaced by the date picker or by the week, month and all radio buttons; the first load
 * happens in onResume, not in initial. Tapping a row's view button opens the detail screen, and
 * tapping its reason button shows the rejection reason, which is fetched once and then cached on
 * the item.
 */
package com.dalritix.doctor_hepler.prescription;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.yikangzs.ykyunyi.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.DialogUtils;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.Prescription;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.prescription.adapter.PrescriptionAuthAdapter;
import com.dalritix.doctor_hepler.ui.dialog.DialogShowDate;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrescriptionAuthFragment extends BaseFragment {


    /**
     * These are the same codes the detail screen sends: "3" on approval and "4" on rejection. "2"
     * is the pending status for which that screen shows its buttons.
     */
    private static final String STATUS_PENDING = "2";
    private static final String STATUS_PASS = "3";
    private static final String STATUS_UN_PASS = "4";

    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;

    @BindView(com.dalritix.doctor_hepler.R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(ando.file.R.id.time)
    TextView timeText;

    @BindView(com.dalritix.doctor_hepler.R.id.section1)
    LinearLayout section1;

    @BindView(com.dalritix.doctor_hepler.R.id.section2)
    LinearLayout section2;

    @BindView(com.dalritix.doctor_hepler.R.id.section3)
    LinearLayout section3;

    private PrescriptionAuthAdapter mAdapter;

    /**
     * Never changed here, so each request asks for page 1.
     */
    private int pageIndex = 1;

    /**
     * Both null means no time filter; the all button sets this.
     */
    private String startTime;
    private String endTime;
    /**
     * Appended to a yyyy-MM-dd date, so a single day D spans D + " 00:00:00" to D + " 23:59:59".
     */
    private String start = " 00:00:00";
    private String end = " 23:59:59";

    private String status = STATUS_PENDING;

    /**
     * Sent unchanged with every list request; filled once in initial.
     */
    private List<String> typeList = new ArrayList<>();

    /**
     * Null on the pending tab, and the current user's id on the other two.
     */
    private String approveDoctorId;

    @Override
    protected int getLayoutId() {
        return com.dalritix.doctor_hepler.R.layout.fragment_prescription_auth;
    }

    /**
     * initAdapter must come before initListener, which attaches the child click listener to
     * mAdapter. The range is only stored here; onResume issues the first request with it.
     */
    @Override
    protected void initial(View view) {
        typeList.add("0");
        typeList.add("2");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());
        timeText.setText(date);
        initTopBar();
        initAdapter();
        initListener();
        startTime = date + start;
        endTime = date + end;
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("处方审核");
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck() first reports the button it unticks, which asks for no range
                if (checkedId != -1 && !((RadioButton) group.findViewById(checkedId)).isChecked()) {
                    return;
                }
                // checkedId is -1 after clearCheck, which lands in default and reloads nothing;
                // timeClick does its own reload after clearing. The week range runs from the first
                // day of the current week to the end of today, and the month range from the first
                // day of the month.
                switch (checkedId) {
                    case com.dalritix.doctor_hepler.R.id.radioWeek:
                        startTime = Utils.getFirstDayOfWeek(new Date()) + start;
                        endTime = Utils.getTodayDate() + end;
                        findPrescriptionList(status);
                        break;
                    case com.dalritix.doctor_hepler.R.id.radioMonth:
                        startTime = Utils.getCurrentMonthFirstDay() + start;
                        endTime = Utils.getTodayDate() + end;
                        findPrescriptionList(status);
                        break;
                    case com.dalritix.doctor_hepler.R.id.radioAll:
                        startTime = null;
                        endTime = null;
                        findPrescriptionList(status);
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data directly, which matches the row because no
                // header is added to this adapter.
                Prescription prescription = mAdapter.getData().get(position);

                if (view.getId() == com.dalritix.doctor_hepler.R.id.view) {
                    startFragment(PrescriptionAuthDetailsFragment.newInstance(prescription));
                } else if (view.getId() == R.id.reason) {
                    // A null reason means it has not been fetched yet. The reply's "log" field is
                    // stored on the item, so later taps skip the request; a failed request or a
                    // non-zero code shows nothing.
                    if (prescription.getReason() == null) {
                        ApiService.findPrescriptionLog(prescription.getId(), new ProgressDialogCallBack<String>(Utils.createProgress(mActivity)) {
                            @Override
                            public void onSuccess(String body) {
                                ResponseResult result = Utils.parseResponseResult(body);
                                if (result != null && result.getResponseCode() == 0) {
                                    JSONObject object = JSON.parseObject(result.getResponseBody());
                                    if (object != null) {
                                        prescription.setReason(object.getString("log"));
                                        DialogUtils.showUnPassReasonDialog(mActivity, prescription.getReason());
                                    }
                                }
                            }
                        });
                    } else {
                        DialogUtils.showUnPassReasonDialog(mActivity, prescription.getReason());
                    }
                }
            }
        });
    }


    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new PrescriptionAuthAdapter(null);
        mAdapter.bindToRecyclerView(recyclerView);
    }

    /**
     * The list is cleared before the request. It stays empty if the user has no organization or
     * hospital, if the request fails (onError does nothing), or until the reply arrives. The
     * hospital code is read from the current user on every call.
     */
    private void findPrescriptionList(final String status) {
        mAdapter.clear();
        User user = User.getSelf();
        if (user != null && user.getUserMedicalOrg() != null && user.getUserMedicalOrg().getYznHosp() != null) {
            ApiService.findPrescriptionList(user.getUserMedicalOrg().getYznHosp().getHospCode(),
                    approveDoctorId,
                    String.valueOf(pageIndex),
                    status, startTime, endTime, typeList, null, new SimpleCallBack<List<Prescription>>() {
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onSuccess(List<Prescription> t) {
                            mAdapter.setNewData(t);
                        }
                    });
        }
    }


    /**
     * A picked date becomes a one-day range. The radio selection is cleared so no week, month or
     * all button stays ticked, and the list reloads with the current tab.
     */
    @OnClick(ando.file.R.id.time)
    public void timeClick(View view) {
        DialogShowDate dlTime = new DialogShowDate(date -> {
            timeText.setText(date);
            startTime = date + start;
            endTime = date + end;
            radioGroup.clearCheck();
            findPrescriptionList(status);
            return null;
        });
        dlTime.show(getChildFragmentManager(), getClass().getSimpleName());
    }

    /**
     * In each section the first child is the label and the second an indicator view. The chosen
     * section gets main_color and a visible indicator; the other two get the grey color and an
     * invisible indicator.
     */
    @OnClick(com.dalritix.doctor_hepler.R.id.section1)
    public void section1Click(View view) {
        TextView textView1 = (TextView) section1.getChildAt(0);
        textView1.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.main_color));
        section1.getChildAt(1).setVisibility(View.VISIBLE);
        TextView textView2 = (TextView) section2.getChildAt(0);
        textView2.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.colorA3A3A3));
        section2.getChildAt(1).setVisibility(View.INVISIBLE);
        TextView textView3 = (TextView) section3.getChildAt(0);
        textView3.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.colorA3A3A3));
        section3.getChildAt(1).setVisibility(View.INVISIBLE);
        // status is stored before loading so that onResume and later range changes reload this
        // same tab.
        status = STATUS_PENDING;
        approveDoctorId = null;//此导航条条件需要传null
        findPrescriptionList(STATUS_PENDING);
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.section2)
    public void section2Click(View view) {
        TextView textView1 = (TextView) section1.getChildAt(0);
        textView1.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.colorA3A3A3));
        section1.getChildAt(1).setVisibility(View.INVISIBLE);
        TextView textView2 = (TextView) section2.getChildAt(0);
        textView2.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.main_color));
        section2.getChildAt(1).setVisibility(View.VISIBLE);
        TextView textView3 = (TextView) section3.getChildAt(0);
        textView3.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.colorA3A3A3));
        section3.getChildAt(1).setVisibility(View.INVISIBLE);
        // Unlike the pending tab, this one sends the current user's id as approveDoctorId;
        // User.getSelf() must not be null here.
        status = STATUS_UN_PASS;
        approveDoctorId = User.getSelf().getId();//此导航条条件需要传当前用户ID
        findPrescriptionList(STATUS_UN_PASS);
    }

    @OnClick(com.dalritix.doctor_hepler.R.id.section3)
    public void section3Click(View view) {
        TextView textView1 = (TextView) section1.getChildAt(0);
        textView1.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.colorA3A3A3));
        section1.getChildAt(1).setVisibility(View.INVISIBLE);
        TextView textView2 = (TextView) section2.getChildAt(0);
        textView2.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.colorA3A3A3));
        section2.getChildAt(1).setVisibility(View.INVISIBLE);
        TextView textView3 = (TextView) section3.getChildAt(0);
        textView3.setTextColor(ContextCompat.getColor(mActivity, com.dalritix.doctor_hepler.R.color.main_color));
        section3.getChildAt(1).setVisibility(View.VISIBLE);
        // Same as the rejected tab, but with status "3".
        status = STATUS_PASS;
        approveDoctorId = User.getSelf().getId();//此导航条条件需要传当前用户ID
        findPrescriptionList(STATUS_PASS);
    }


    /**
     * Reloads the current tab and range whenever the fragment resumes. This is also the only first
     * load, since initial sends no request.
     */
    @Override
    public void onResume() {
        super.onResume();
        findPrescriptionList(status);
    }
}
