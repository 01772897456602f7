/*
 * Shows a modal list of strings and reports which one was tapped. show wraps a copy of the array
 * in MyListAdapter and hands it to an AlertDialog. On a tap it dismisses the dialog, passes the
 * string and its index to the callback, then records the tap for analytics.
 */
package com.dalritix.doctor_hepler.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseViewAdapter;
import com.dalritix.doctor_hepler.ui.widget.OnViewClickListener;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleListDialog {

    public void show(Context context, final String[] stringArray, final OnViewClickListener callback) {
        MyListAdapter adapter = new MyListAdapter(stringArray);

        new AlertDialog.Builder(context)
                .setAdapter(adapter, (dialog, which) -> {
                    dialog.dismiss();
                    // which is the adapter position, and the adapter keeps the array's order, so
                    // it indexes stringArray directly.
                    callback.onClick(stringArray[which], which);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).show();
    }

    public static class MyListAdapter extends BaseViewAdapter<String> {

        public MyListAdapter(String[] stringArray) {
            // Copies into an ArrayList because Arrays.asList alone gives a fixed-size list backed
            // by the caller's array.
            data = new ArrayList<>(Arrays.asList(stringArray));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so rows are not reused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_list_dialog, parent, false);
            TextView tvTitle = view.findViewById(R.id.title);
            tvTitle.setText(data.get(position));
            return view;
        }
    }
}
