/*
 * Keeps a TabLayout's selected tab bold. Selection and unselection both go through setBold, which
 * searches the tab's custom view, or the tab's own view when it has none, for a TextView and
 * switches that view's typeface. Reselection changes nothing.
 */
package com.dalritix.doctor_hepler.ui.widget;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

/** Shows the selected tab's text bold and the others normal; subclasses add what a pick does. */
public class SelectBoldTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setBold(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setBold(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private static void setBold(TabLayout.Tab tab, boolean bold) {
        if (tab == null) return;
        TextView text = findText(tab.getCustomView() != null ? tab.getCustomView() : tab.view);
        if (text != null) text.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    private static TextView findText(View view) {
        // The search is depth-first with children taken in order, and the first TextView found
        // wins. In a tab with two labels, only the first one is made bold.
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
