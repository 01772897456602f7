package com.dalritix.doctor_hepler.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher that does nothing, so callers override only the method they need. */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
