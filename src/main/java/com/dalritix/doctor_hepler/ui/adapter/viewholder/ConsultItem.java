/*
 * Binds one consultation record into a list row. onCreateViewHolder inflates the row, and the
 * ViewHolder looks up its views once and sets up a five-column image grid. onBindViewHolder then
 * fills in the time, a label for the consultation kind, the illness description and the images.
 * The image grid gets a new adapter on every bind, so a recycled row does not keep the previous
 * record's pictures. Tapping the history link converts the model to a Consultation through a JSON
 * round trip and opens the message history screen.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.ConsultModel;
import com.dalritix.doctor_hepler.model.Consultation;
import com.dalritix.doctor_hepler.ui.activity.MsgHistoryActivity;
import com.dalritix.doctor_hepler.ui.adapter.ImageViewAdapter;
import com.dalritix.doctor_hepler.ui.widget.IGridView;

import java.util.Arrays;

import me.drakeet.multitype.ItemViewBinder;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class ConsultItem extends ItemViewBinder<ConsultModel, ConsultItem.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_diagnosis, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ConsultModel item) {
        holder.mTime.setText(item.createTime);
        // Starts empty so that type codes other than the three below give an empty label, which
        // overwrites any label left on a recycled row.
        String type = "";
        switch (item.type) {
            case "imageTextConsult":
                type = "图文咨询";
                break;
            case "phoneConsult":
                type = "电话咨询";
                break;
            case "videoConsult":
                type = "视频咨询";
                break;
        }
        holder.mTag.setText(type);

        String illDescribe = item.illDescribe;
        // Rows are recycled, so gravity is set in both branches: left-aligned for real text,
        // centered for the placeholder shown when the description is null or empty.
        if (!TextUtils.isEmpty(illDescribe)) {
            holder.mDescribe.setText(illDescribe);
            holder.mDescribe.setGravity(Gravity.START);
        } else {
            holder.mDescribe.setText("患者未上传");
            holder.mDescribe.setGravity(Gravity.CENTER);
        }

        if (!TextUtils.isEmpty(item.illInfo)) {
            // illInfo holds image entries separated by '|', so "a.jpg|b.jpg" gives two grid cells.
            // split takes a regex, which is why the bar is escaped.
            String[] ss = item.illInfo.split("\\|");
            holder.setImageData(ss);
            holder.mTextInfo.setVisibility(View.GONE);
            holder.mGridView.setVisibility(View.VISIBLE);
        } else {
            // An empty array still installs a new adapter, which removes images left from a
            // recycled row while the text notice is shown instead.
            holder.setImageData(new String[0]);
            holder.mTextInfo.setVisibility(View.VISIBLE);
            holder.mGridView.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so that it captures the item currently shown in
        // this row.
        holder.mHistoryMsg.setOnClickListener(v -> {
            // Serializes the model with its own toJson and parses the result as Consultation, so
            // only fields whose JSON names match carry over.
            Consultation consultation = new Gson().fromJson(item.toJson(), Consultation.class);
            MsgHistoryActivity.start(holder.itemView.getContext(), consultation);
            // Reports the click to the Sensors analytics auto-tracker.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTime;
        private final TextView mTag;
        private final TextView mDescribe;
        private final LinearLayout mLlDescribe;
        private final IGridView mGridView;
        private final TextView mHistoryMsg;
        private final RelativeLayout mRlData;
        private final TextView mTextInfo;
        /**
         * Number of grid columns, applied once in the constructor.
         */
        private final int mImageViewCount = 5;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTime = itemView.findViewById(R.id.time);
            mTag = itemView.findViewById(R.id.tag);
            mDescribe = itemView.findViewById(R.id.describe);
            mLlDescribe = itemView.findViewById(R.id.ll_describe);
            mGridView = itemView.findViewById(R.id.gridView);
            mHistoryMsg = itemView.findViewById(R.id.historyMsg);
            mRlData = itemView.findViewById(R.id.rl_data);
            mTextInfo = itemView.findViewById(R.id.text_info);

            mGridView.setNumColumns(mImageViewCount);
            // Converts 5 dp to pixels for the current screen through AutoSizeUtils.
            mGridView.setHorizontalSpacing(AutoSizeUtils.dp2px(itemView.getContext(), 5));
        }

        /**
         * Creates and attaches a new ImageViewAdapter before handing it the data, so each call
         * replaces what the grid showed. Arrays.asList wraps the array as a fixed-size list.
         */
        public void setImageData(String[] data) {
            ImageViewAdapter adapter = new ImageViewAdapter();
            mGridView.setAdapter(adapter);
            adapter.setData(Arrays.asList(data));
        }
    }
}
