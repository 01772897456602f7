package com.dalritix.doctor_hepler.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalritix.doctor_hepler.R;

/**
 * A TextView for search results: setHtmlText shows HTML, with the words the search marked by
 * &lt;em&gt; in the app's main colour.
 */
public class RichTextView extends AppCompatTextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html) {
        if (html == null) {
            setText(null);
            return;
        }
        String font = "<font color=\"" + getContext().getString(R.string.main_color) + "\">";
        setText(Html.fromHtml(html.replace("<em>", font).replace("</em>", "</font>")));
    }
}
