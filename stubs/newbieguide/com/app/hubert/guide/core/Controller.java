// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller): shows the guide pages one at a time
// over the activity (added to its decor view) and removes them; a label is shown once unless alwaysShow,
// counted in SharedPreferences "NewbieGuide" (int per label, which the app also reads).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private GuideLayout current;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(NewbieGuide.PREFS_NAME, Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if (shown > 0 && !builder.alwaysShow) return;
        prefs.edit().putInt(builder.label, shown + 1).apply();
        showPage(0);
    }

    /** Replaces the page on screen by the page at this index (0-based). */
    public void showPage(int index) {
        remove();
        GuidePage page = builder.pages.get(index);
        GuideLayout layout = new GuideLayout(builder.activity, page.getHighLights());
        View pageView = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), layout, false);
        layout.addView(pageView);
        if (page.isEverywhereCancelable()) {
            layout.setOnClickListener(v -> {
                if (index + 1 < builder.pages.size()) showPage(index + 1);
                else remove();
            });
        }
        current = layout;
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(pageView, this);
        }
    }

    /** Removes the guide from the screen. */
    public void remove() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
