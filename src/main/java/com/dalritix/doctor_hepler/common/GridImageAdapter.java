package com.dalritix.doctor_hepler.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows a list of picture addresses as square thumbnails in a GridView; a tap reaches the
 * listener given to setOnItemClickListener.
 */
public class GridImageAdapter extends BaseAdapter {
    private final List<String> images;
    private GridView gridView;
    private AdapterView.OnItemClickListener listener;

    public GridImageAdapter(List<String> images) {
        this.images = images;
    }

    /** Sets this adapter on the grid and passes taps on to the item listener. */
    public void bindView(GridView gridView) {
        this.gridView = gridView;
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        if (gridView != null) {
            gridView.setOnItemClickListener(listener);
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new SquareImageView(parent);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ImageLoader.into(imageView, getItem(position));
        return imageView;
    }

    /** As tall as it is wide, so the grid's columns give square cells. */
    private static class SquareImageView extends ImageView {
        SquareImageView(ViewGroup parent) {
            super(parent.getContext());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
