package com.dalritix.doctor_hepler.ui.widget;

/**
 * A click reported by an adapter or dialog, with whatever the click is about (a row, an index,
 * an action type and a row, ...) in args.
 */
public interface OnViewClickListener {
    void onClick(Object... args);
}
