// Stand-in for XNumberKeyboard (com.xnumberkeyboard.android.XNumberKeyboardView): a 4x3 grid of keys
// built in code (1-9, blank, 0, delete); each press reaches the OnNumberKeyboardListener.
package com.xnumberkeyboard.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XNumberKeyboardView extends LinearLayout {
    public static final int KEY_BLANK = -11;
    public static final int KEY_DELETE = -12;

    private static final int[][] KEYS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {KEY_BLANK, 0, KEY_DELETE}};

    private OnNumberKeyboardListener mListener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        int keyHeight = (int) (52 * context.getResources().getDisplayMetrics().density);
        for (int[] row : KEYS) {
            LinearLayout rowView = new LinearLayout(context);
            for (int number : row) {
                LayoutParams lp = new LayoutParams(0, keyHeight, 1);
                lp.setMargins(1, 1, 1, 1);
                rowView.addView(createKey(context, number), lp);
            }
            addView(rowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createKey(Context context, int number) {
        String text = number == KEY_DELETE ? "删除" : number == KEY_BLANK ? "" : String.valueOf(number);
        TextView key = new TextView(context);
        key.setText(text);
        key.setTextSize(22);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(number >= 0 ? Color.WHITE : Color.TRANSPARENT);
        key.setOnClickListener(v -> {
            if (mListener != null) mListener.onNumberKey(number, text);
        });
        return key;
    }

    public void setOnNumberKeyboardListener(OnNumberKeyboardListener listener) {
        mListener = listener;
    }
}
