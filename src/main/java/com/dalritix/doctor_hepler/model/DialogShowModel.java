package com.dalritix.doctor_hepler.model;

import com.dalritix.doctor_hepler.common.Callback;

import java.io.Serializable;

/**
 * What a notice dialog shows: title, content (a String is shown as HTML, any other CharSequence
 * as is), the two button labels (an empty label hides its button), their colour resource ids
 * (0 keeps the layout colour) and the actions run after a button closes the dialog. ext carries
 * extra objects for the dialog screens (e.g. the push notification).
 */
public class DialogShowModel implements Serializable {
    public String title;
    public Object content;
    public String confirm;
    public String cancel;
    public int confirmTextColor;
    public int cancelTextColor;
    /** Whether back and outside taps close the dialog. */
    public boolean isCanCancel = true;
    public transient Callback confirmFunction;
    public transient Callback cancelFunction;
    public Object[] ext;
}
