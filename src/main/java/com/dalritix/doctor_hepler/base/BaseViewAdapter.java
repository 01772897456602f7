package com.dalritix.doctor_hepler.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list or grid adapter over a list of items; subclasses make each row in getView.
 */
public abstract class BaseViewAdapter<T> extends BaseAdapter {
    protected List<T> data;

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
