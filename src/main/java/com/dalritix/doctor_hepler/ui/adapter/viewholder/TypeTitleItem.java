/*
 * Renders a TitleType as a header row in a multitype list. onCreateViewHolder inflates item_title,
 * and the ViewHolder looks up the title and more views once per row. onBindViewHolder fills those
 * views for each item and shows the more view only when isShowMore is set.
 */
package com.dalritix.doctor_hepler.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.TitleType;

import me.drakeet.multitype.ItemViewBinder;

public class TypeTitleItem extends ItemViewBinder<TitleType, TypeTitleItem.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleType item) {
        holder.title.setText(item.title);
        holder.more.setVisibility(item.isShowMore ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the listener is replaced on every bind and the lambda always
        // calls the function of the item now shown. When function is null, the click is still
        // reported to Sensors analytics.
        holder.more.setOnClickListener(view -> {
                    if (item.function != null) {
                        item.function.call();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
        );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView more;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.more);
            title = itemView.findViewById(R.id.title);
        }
    }
}
