/*
 * Shows a patient's consultation history as a vertical stack of cards. newInstance stores the
 * PatientInfoResult in the fragment arguments, and initial sets up the top bar before refreshUI
 * reads that result back. refreshUI inflates one card per Consultation into the container and
 * fills in its time, type label and description. Each card also gets a horizontal image list and a
 * prescription list, both created with null data and a placeholder empty view.
 */
package com.dalritix.doctor_hepler.patient.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.model.Consultation;
import com.dalritix.doctor_hepler.model.PatientInfoResult;
import com.dalritix.doctor_hepler.patient.adapter.PatientInfoPrescriptionAdapter;
import com.dalritix.doctor_hepler.ui.adapter.ImageAdapter;

public class ConsultingRecordFragment extends BaseFragment {
    /**
     * The arguments key under which newInstance stores the result and refreshUI reads it.
     */
    private static final String EXTRA_PATIENT_DATA = "EXTRA_PATIENT_DATA";
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.container)
    LinearLayout container;

    /**
     * The result travels as a Serializable in the arguments, so it is still available when the
     * fragment is recreated from them.
     */
    public static QMUIFragment newInstance(PatientInfoResult data) {
        ConsultingRecordFragment fragment = new ConsultingRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_PATIENT_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_info_container;
    }

    @Override
    protected void initial(View view) {
        initTopBar();
        refreshUI();
    }

    private void initTopBar() {
        // The back button pops this fragment off the back stack.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            popBackStack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopBar.setTitle("咨询记录");
    }

    private void refreshUI() {
        PatientInfoResult patientData = (PatientInfoResult) getArguments().getSerializable(EXTRA_PATIENT_DATA);
        // A null result, a null list or an empty list adds no cards and leaves the container
        // empty.
        if (patientData != null && patientData.getConsult() != null && !patientData.getConsult().isEmpty()) {
            for (Consultation c : patientData.getConsult()) {
                // Inflating with a null parent means the card gets the container's default layout
                // params when it is added.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.common_consulting_record, null);
                TextView time = view.findViewById(ando.file.R.id.time);
                TextView type = view.findViewById(com.yikangzs.ykyunyi.R.id.type);
                TextView advice = view.findViewById(R.id.advice);
                TextView description = view.findViewById(com.yikangzs.ykyunyi.R.id.description);
                RecyclerView picList = view.findViewById(R.id.picList);
                // Images scroll sideways, while the prescription list below uses the default
                // vertical layout.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                picList.setLayoutManager(linearLayoutManager);
                ImageAdapter imageAdapter = new ImageAdapter(null);
                imageAdapter.setEmptyView(Utils.createHolderView(mActivity));
                imageAdapter.bindToRecyclerView(picList);
                RecyclerView preList = view.findViewById(R.id.preList);
                preList.setLayoutManager(new LinearLayoutManager(mActivity));
                PatientInfoPrescriptionAdapter prescriptionAdapter = new PatientInfoPrescriptionAdapter(null);
                prescriptionAdapter.setEmptyView(Utils.createHolderView(mActivity));
                prescriptionAdapter.bindToRecyclerView(preList);
                time.setText(c.getCreateTime());
                type.setText(getTypeText(c));
                description.setText(c.getIllDescribe());
                container.addView(view);
            }
        }
    }

    /**
     * Any unrecognised type, including null, falls through to 视频咨询; e.g. "phoneConsult" gives
     * 电话咨询.
     */
    private String getTypeText(Consultation c) {
        if ("imageTextConsult".equals(c.getType())) {
            return "图文咨询";
        } else if ("phoneConsult".equals(c.getType())) {
            return "电话咨询";
        } else {
            return "视频咨询";
        }
    }
}
