package com.dalritix.doctor_hepler.common;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;

/** Text with links (the agreement lines on the login screen). */
public class UrlUtils {

    /**
     * Reads html and turns each of its &lt;a href&gt; links into a coloured, not underlined link that
     * opens the address in AgentWebActivity, titled with the link's own text (e.g. 《隐私政策》). The
     * TextView showing it needs LinkMovementMethod.
     */
    public static CharSequence getClickableHtml(Context context, String html, int colorRes) {
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        int color = ContextCompat.getColor(context, colorRes);
        for (URLSpan span : builder.getSpans(0, spanned.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            String url = span.getURL();
            String title = builder.subSequence(start, end).toString().replace("《", "").replace("》", "");
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    AgentWebActivity.start(context, url, title);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
