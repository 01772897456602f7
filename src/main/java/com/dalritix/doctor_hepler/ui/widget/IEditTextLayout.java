package com.dalritix.doctor_hepler.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A boxed multi-line text field: the layout holds one EditText, and its text is read and set
 * through this view.
 */
public class IEditTextLayout extends FrameLayout {
    private final EditText editText;

    public IEditTextLayout(Context context) {
        this(context, null);
    }

    public IEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setTextColor(Color.parseColor("#333333"));
        int padding = Math.round(12 * density);
        editText.setPadding(padding, padding, padding, padding);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.parseColor("#F5F6F8"));
        box.setCornerRadius(4 * density);
        editText.setBackground(box);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text as typed; never null. */
    public String getText() {
        return editText.getText().toString();
    }

    /** Replaces the text and puts the cursor after it. */
    public void setText(CharSequence text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }
}
