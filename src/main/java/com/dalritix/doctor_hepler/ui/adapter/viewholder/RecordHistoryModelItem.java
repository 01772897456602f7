/*
 * Binds one electronic medical record history entry. Each nested RecordHistoryModel in item.data
 * appears either as a titled text line in an inner ListView or, for the type 4 entry, as images in
 * a five-column grid. setTitleData filters out non-text types and feeds ViewAdapter, which picks a
 * heading per type and formats vital signs and physical results. setImageData splits the first
 * type 4 content into image paths. The edit icon shows only for the doctor whose id matches
 * item.doctorId and only when actions are not hidden. Tapping it passes the whole item to
 * OnViewClickListener, and "more" opens a detail screen with item.data as JSON.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseViewAdapter;
import com.dalritix.doctor_hepler.model.PhysicalModel;
import com.dalritix.doctor_hepler.model.RecordHistoryModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;
import com.dalritix.doctor_hepler.ui.activity.PatientEmrInfoActivity;
import com.dalritix.doctor_hepler.ui.adapter.ImageViewAdapter;
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class RecordHistoryModelItem extends ItemViewBinder<RecordHistoryModel, RecordHistoryModelItem.ViewHolder> {

    /**
     * Optional. While it is null, edit taps are only tracked.
     */
    private OnViewClickListener onViewClickListener;
    private ElectricRecordActivity.ShowType mShowType;

    public RecordHistoryModelItem(ElectricRecordActivity.ShowType showType) {
        mShowType = showType;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_record_history, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, RecordHistoryModel item) {
        // Both calls build new adapters whenever the list is non-null, so the inner lists of a
        // recycled row are replaced.
        holder.setTitleData(item.data);
        holder.setImageData(item.data);

        holder.mMore.setOnClickListener(v -> {
            // The nested list is passed as a Gson JSON string.
            PatientEmrInfoActivity.start(holder.itemView.getContext(), new Gson().toJson(item.data));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Visibility is set in both branches because rows are recycled. Only the record's own
        // doctor sees the edit icon.
        if (!User.getSelf().getId().equals(item.doctorId)) {
            holder.mEdit.setVisibility(View.GONE);
        } else {
            holder.mEdit.setVisibility(View.VISIBLE);
        }
        holder.mEdit.setOnClickListener(v -> {
            if (onViewClickListener != null) {
                onViewClickListener.onClick(item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        holder.mTime.setText(item.time);
        String doctorName = item.jobTitle + "    " + item.doctorName;
        holder.mName.setText(doctorName);
        // Runs after the owner check, so HIDE_ACTION hides the edit icon even for the record's own
        // doctor.
        if (mShowType == ElectricRecordActivity.ShowType.HIDE_ACTION) {
            holder.mEdit.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ListView mListView;
        /**
         * Replaced on every non-null bind. It is kept so that a null list can reach the adapter
         * from the last bind.
         */
        private ViewAdapter mViewAdapter;
        private final GridView mGridView;
        private ImageViewAdapter mImageViewAdapter;
        private final TextView mMore;
        private final TextView mTime;
        private final TextView mName;
        private final ImageView mEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mListView = itemView.findViewById(R.id.listView);
            mGridView = itemView.findViewById(R.id.gridView);
            mMore = itemView.findViewById(R.id.more);
            mTime = itemView.findViewById(R.id.time);
            mName = itemView.findViewById(R.id.name);
            mEdit = itemView.findViewById(R.id.edit);
        }

        /**
         * For example, nested types [1, 4, 6, 7] keep only 1 and 6 for the text list.
         */
        public void setTitleData(List<RecordHistoryModel> data) {
            if (data != null) {
                // Types 0, 4, 7 and 8 are not shown as text entries
                List<RecordHistoryModel> list = new ArrayList<>();
                for (RecordHistoryModel item : data) {
                    if (item.type != 0
                            && item.type != 4
                            && item.type != 7
                            && item.type != 8) {
                        list.add(item);
                    }
                }
                mViewAdapter = new ViewAdapter();
                mListView.setAdapter(mViewAdapter);
                mViewAdapter.setData(list);
            } else if (mViewAdapter != null) {
                mViewAdapter.setData(null);
            }
        }

        public void setImageData(List<RecordHistoryModel> data) {
            if (data != null) {
                // Images come from the first entry of type 4, separated by '|'
                List<String> images = new ArrayList<>();
                for (RecordHistoryModel item : data) {
                    // For example, content "a|b|c" gives three cells. A type 4 entry with empty
                    // content still ends the search, so a later type 4 entry is never read.
                    if (item.type == 4) {
                        if (!TextUtils.isEmpty(item.content)) {
                            images.addAll(Arrays.asList(item.content.split("\\|")));
                        }
                        break;
                    }
                }

                mImageViewAdapter = new ImageViewAdapter();
                // The grid is set up again on each bind, next to the new adapter.
                mGridView.setNumColumns(5);
                mGridView.setHorizontalSpacing(AutoSizeUtils.dp2px(itemView.getContext(), 5));
                mGridView.setAdapter(mImageViewAdapter);
                mImageViewAdapter.setData(images);
            } else if (mImageViewAdapter != null) {
                // With no list, the previous image adapter is emptied with a new empty list.
                mImageViewAdapter.setData(new ArrayList<>());
            }
        }
    }

    /**
     * Inflates a fresh item_emr row on every getView call instead of reusing convertView, then
     * fills the title and content for the entry at that position.
     */
    private static class ViewAdapter extends BaseViewAdapter<RecordHistoryModel> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_emr, parent, false);
            TextView title = itemView.findViewById(R.id.title);
            TextView content = itemView.findViewById(R.id.content);

            RecordHistoryModel item = getItem(position);
            content.setText("");
            // Headings exist for types 1, 2, 3, 5, 6 and 9. setTitleData lets through any type
            // except 0, 4, 7 and 8, so a type such as 10 falls to the default heading "其他".
            switch (item.type) {
                case 1:
                    title.setText("现病史:");
                    break;
                case 2:
                    title.setText("初步诊断:");
                    break;
                case 3:
                    title.setText("诊断依据:");
                    break;
                case 5:
                    title.setText("医嘱:");
                    break;
                case 6:
                    title.setText("生命体征:");
                    break;
                case 9:
                    title.setText("体检数据:");
                    break;
                default:
                    title.setText("其他");
                    break;
            }
            // The raw content is shown first, and types 6 and 9 overwrite it below.
            content.setText(item.content);

            if (6 == item.type) {
                // Vital signs are built from separate fields. The comma in bloodPressure is
                // replaced, so "120,80" becomes "120mmHg80".
                content.setText("温度: " + item.temperature + "°C " +
                        "呼吸: " + item.breathing + "次/分 " +
                        "脉搏: " + item.pulse + "次/分 " +
                        "血压: " + item.bloodPressure.replace(",", "mmHg"));
            } else if (9 == item.type) {
                // Only the first two physical results are shown
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < item.physicalList.size(); i++) {
                    PhysicalModel physicalModel = item.physicalList.get(i);
                    // i <= 1 keeps indices 0 and 1. The text is set after each appended entry, so
                    // the final text holds both. For example, examine "Hb", value "120" and unit
                    // "g/L" add "Hb: 120g/L;".
                    if (i <= 1) {
                        stringBuilder
                                .append(getExamine(physicalModel))
                                .append(getValue(physicalModel))
                                .append(getUnit(physicalModel));
                        content.setText(stringBuilder.toString());
                    }
                }
            }

            return itemView;
        }

        private String getUnit(PhysicalModel physicalModel) {
            // A null unit adds nothing. Otherwise the unit is followed by ';', which separates it
            // from the next result.
            return physicalModel.unit == null ? "" : physicalModel.unit + ";";
        }

        private String getValue(PhysicalModel physicalModel) {
            // A null value becomes "" so concatenation does not print "null".
            return physicalModel.value == null ? "" : physicalModel.value;
        }

        private String getExamine(PhysicalModel physicalModel) {
            // Both null and "" drop the label along with its ": " separator.
            return TextUtils.isEmpty(physicalModel.examine) ? "" : physicalModel.examine + ": ";
        }
    }
}
