/*
 * Builds the cells of an editable image grid. Each String item is either an image address or the
 * marker "add", which shows the add-image icon without a close button. Tapping a close button
 * reports that cell's index to the OnViewClickListener, and whoever holds the list handles the
 * removal.
 */
package com.dalritix.doctor_hepler.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseViewAdapter;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener;

public class IVAdapter extends BaseViewAdapter<String> {

    private OnViewClickListener listener;

    /**
     * Icon for the "add" cell; setAddImageRes changes it for cells built afterwards.
     */
    private int addImageRes = R.mipmap.icon_add_image;


    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setAddImageRes(int addImageRes) {
        this.addImageRes = addImageRes;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // A new cell is inflated on each call, so every cell gets fresh listeners bound to its own
        // index.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_iv, null);
        String item = getItem(index);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        // index is captured when the cell is built; with no listener set, the click is only
        // tracked.
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(index);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Putting the constant first means a null item goes to the else branch.
        if ("add".equals(item)) {
            close.setVisibility(View.GONE);
            imageView.setImageResource(addImageRes);
        } else {
            ImageLoader.into(imageView, item);
            close.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
