/*
 * Builds grid cells for viewing images. Each item is an image address loaded into its cell, and
 * tapping any cell opens ImageViewActivity over the whole list at that cell's index.
 */
package com.dalritix.doctor_hepler.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseViewAdapter;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.ui.activity.ImageViewActivity;

import java.util.ArrayList;

public class ImageViewAdapter extends BaseViewAdapter<String> {

    private static final String TAG = "ImageViewAdapter";

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_imageview, null);
        String url = getItem(index);
        Log.d(TAG, "getView: url " + url);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ImageLoader.load(imageView, url, R.mipmap.icon_error);
        view.setOnClickListener(v -> {
            // 打开图片浏览
            ImageViewActivity.start(parent.getContext(), new ArrayList<>(data), index);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return view;
    }
}
