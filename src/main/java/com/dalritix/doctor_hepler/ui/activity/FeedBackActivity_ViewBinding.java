/*
 * Connects FeedBackActivity's annotated fields and click handler to views in a layout. The
 * constructor finds each required view by id and assigns it to the activity's fields. It then
 * sends clicks on the submit button to commit(). unbind() reverses all of this once.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yikangzs.ykyunyi.R;

/**
 * 意见反馈
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    private View view8a1;

    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Uses the window's decor view as the root, so all ids are looked up in the activity's
        // full view tree.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup is given a field description, which names the field when the view
        // is missing or has the wrong type.
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
        target.imageCount = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.image_count, "field 'imageCount'", TextView.class);
        target.limitSkill = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.limitSkill, "field 'limitSkill'", TextView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, com.dalritix.doctor_hepler.R.id.gridView, "field 'mGridView'", GridView.class);

        view = Utils.findRequiredView(source, com.dalritix.doctor_hepler.R.id.button, "method 'commit'");
        // The button is kept so that unbind can detach its listener later.
        view8a1 = view;
        // The debouncing listener lets through only one click in a short burst, so a rapid double
        // tap does not call commit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        // Nulling target makes a second unbind throw instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.imageCount = null;
        target.limitSkill = null;
        target.mGridView = null;

        view8a1.setOnClickListener(null);
        view8a1 = null;
    }
}
