/*
 * Binds medical record summaries into list rows and can turn the list into a single-choice picker
 * when show mode is "1". formatText replaces each empty text field with a placeholder. In picker
 * mode, a tap clears isSelect on every MedicalRecordModel in the adapter and marks the tapped
 * record. It then stores the record's emrId in selectId, refreshes the list, posts the record on
 * EventBus under the "MEDICAL_RECORD_MODEL" tag and finishes the host activity. selectId and index
 * live in the binder, so they are shared by all rows and persist across binds.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.MedicalRecordModel;

import me.drakeet.multitype.ItemViewBinder;

import org.simple.eventbus.EventBus;

public class MedicalRecordItem extends ItemViewBinder<MedicalRecordModel, MedicalRecordItem.ViewHolder> {

    /**
     * Only "1" enables selection. Any other value, including null, shows plain rows with no click
     * handler and no change to the current mark.
     */
    private String showMode;
    /**
     * May be null; the click handler checks it before finishing the activity.
     */
    private Activity activity;
    /**
     * emrId of the current record. Because it is shared by all rows, the mark follows the id
     * rather than a row position.
     */
    private String selectId;
    /**
     * Counts binds made in selection mode by this binder. It is only ever incremented, so the
     * first-row default below can apply only to the very first bind.
     */
    private int index;

    public MedicalRecordItem(Activity activity) {
        this.activity = activity;
    }

    public void setShowMode(String showMode) {
        this.showMode = showMode;

    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_medical_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, MedicalRecordModel item) {
        formatText(holder.mChiefComplaint, item.chiefComplaint);
        formatText(holder.mDiagnosisNum, item.inHospitalNum);
        formatText(holder.mDiagnose, item.diagnose);
        formatText(holder.mDiagnosisDoctor, item.doctorUserName);
        formatText(holder.mDiagnosisDepartment, item.deptName);
        formatText(holder.mDiagnosisHospital, item.hospitalName);
        formatText(holder.mDiagnosisTime, item.inHospitalTime);

        // The literal goes first so that a null showMode simply fails the test.
        if ("1".equals(showMode)) {
            holder.itemView.setOnClickListener(v -> {
                // The adapter may also hold other model types. Only MedicalRecordModel entries are
                // reset, which leaves just the tapped record flagged.
                for (Object object : getAdapter().getItems()) {
                    if (object instanceof MedicalRecordModel) {
                        MedicalRecordModel mo = (MedicalRecordModel) object;
                        mo.isSelect = false;
                    }
                }
                item.isSelect = true;
                selectId = item.emrId;
                // Refreshes the whole list so that every visible row rebinds and updates its
                // current mark.
                getAdapter().notifyDataSetChanged();
                EventBus.getDefault().post(item, "MEDICAL_RECORD_MODEL");
                if (activity != null) {
                    activity.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // A row is marked when its flag is set or its emrId matches selectId. INVISIBLE keeps
            // the mark's space, so row layout does not shift.
            if (item.isSelect || item.emrId.equals(selectId)) {
                holder.mCurrentSign.setVisibility(View.VISIBLE);
            } else {
                holder.mCurrentSign.setVisibility(View.INVISIBLE);
            }

            // Without a selection yet, the first bound record is marked as current
            if (TextUtils.isEmpty(selectId) && index == 0) {
                // For example, with selectId empty and index 0, the first record bound gets the
                // mark and its emrId. Later binds then compare against that id.
                selectId = item.emrId;
                holder.mCurrentSign.setVisibility(View.VISIBLE);
            }
            index++;
        }
    }

    private void formatText(TextView view, String s) {
        // Uses "无" as the placeholder for every field.
        formatText(view, s, "无");
    }

    private void formatText(TextView view, String s, String value) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one is replaced by value.
        if (TextUtils.isEmpty(s)) {
            s = value;
        }
        view.setText(s);
    }

    /**
     * Presets the current record. Call it before the rows bind, so that this record gets the mark
     * instead of the first one bound.
     */
    public void selectId(String selectId) {
        this.selectId = selectId;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView mDiagnosisTime;
        private final TextView mDiagnosisHospital;
        private final TextView mDiagnosisDepartment;
        private final TextView mDiagnosisDoctor;
        private final TextView mDiagnosisNum;
        private final TextView mChiefComplaint;
        private final TextView mDiagnose;
        private final TextView mCurrentSign;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mDiagnosisTime = itemView.findViewById(R.id.diagnosis_time);
            mDiagnosisHospital = itemView.findViewById(R.id.diagnosis_hospital);
            mDiagnosisDepartment = itemView.findViewById(R.id.diagnosis_department);
            mDiagnosisDoctor = itemView.findViewById(R.id.diagnosis_doctor);
            mDiagnosisNum = itemView.findViewById(R.id.diagnosis_num);
            mChiefComplaint = itemView.findViewById(R.id.chiefComplaint);
            mDiagnose = itemView.findViewById(R.id.diagnose);
            mCurrentSign = itemView.findViewById(R.id.current_sign);

        }
    }
}
