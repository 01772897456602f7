package com.dalritix.doctor_hepler.ui.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText typed into through the app's own keyboard (com.view.customview.KeyBoardUtil): focus
 * and the cursor work as usual, but the system soft keyboard is not brought up.
 */
public class IEditText extends AppCompatEditText {

    public IEditText(Context context) {
        super(context);
        setShowSoftInputOnFocus(false);
    }

    public IEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }
}
