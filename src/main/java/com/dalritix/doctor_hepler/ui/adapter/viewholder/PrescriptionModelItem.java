/*
 * Binds one prescription or device-order history entry. The header shows the doctor's job title
 * and name together with the entry time. The status badge, the title texts and the click target
 * all come from the first element of item.data. Tapping the row opens the prescription preview
 * screen for that element's prescriptionNo.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.RecordHistoryModel;
import com.dalritix.doctor_hepler.ui.activity.PrescriptionPreActivity;

import me.drakeet.multitype.ItemViewBinder;

public class PrescriptionModelItem extends ItemViewBinder<RecordHistoryModel, PrescriptionModelItem.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_type_prescription, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RecordHistoryModel item) {
        // Joins job title and name with four spaces.
        String doctorName = item.jobTitle + "    " + item.doctorName;
        holder.mDoctor.setText(doctorName);
        holder.mTime.setText(item.time);

        // Only the first nested entry is read, so item.data must hold at least one element.
        RecordHistoryModel data = item.data.get(0);
        // Clearing first cancels any pending load for this recycled ImageView and empties it. A
        // state that matches no branch below, such as expried 0 with isOrder "3", then shows no
        // badge instead of a stale one.
        Glide.with(holder.itemView).clear(holder.mTag);
        // expried 1 shows icon_overdue. expried 0 shows icon_no_buy for isOrder "0" or "1" and
        // icon_buy for "2".
        if (data.expried == 1) {
            Glide.with(holder.itemView).load(R.mipmap.icon_overdue).into(holder.mTag);
        } else if (data.expried == 0) {
            if ("0".equals(data.isOrder) || "1".equals(data.isOrder)) {
                Glide.with(holder.itemView).load(R.mipmap.icon_no_buy).into(holder.mTag);
            } else if ("2".equals(data.isOrder)) {
                Glide.with(holder.itemView).load(R.mipmap.icon_buy).into(holder.mTag);
            }
        }

        // Type 7 is a prescription and type 8 a device order. Other types clear the title texts.
        if (7 == data.type) {
            holder.mTitle.setText("处方单");
            holder.mTitleInfo.setText("查看处方详情");
        } else if (8 == data.type) {
            holder.mTitle.setText("器械单");
            holder.mTitleInfo.setText("查看器械详情");
        } else {
            holder.mTitle.setText("");
            holder.mTitleInfo.setText("");
        }

        // The listener captures the first nested entry of this bind, so a recycled row opens its
        // current prescription.
        holder.itemView.setOnClickListener(v -> {
            PrescriptionPreActivity.start(holder.itemView.getContext(), data.prescriptionNo);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTime;
        private TextView mDoctor;
        private ImageView mTag;
        private TextView mTitle;
        private TextView mTitleInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTime = itemView.findViewById(R.id.time);
            mDoctor = itemView.findViewById(R.id.doctor);
            mTag = itemView.findViewById(R.id.tag);
            mTitle = itemView.findViewById(R.id.title);
            mTitleInfo = itemView.findViewById(R.id.title_info);
        }
    }
}
