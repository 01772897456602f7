/*
 * setLabels rebuilds one TextView per data item and stores the items in labels in the same order,
 * so a child's index, its click position and its index in getLabels all agree; setSelects relies
 * on that when it selects children by index. onMeasure and onLayout apply the same wrapping rule:
 * a label moves to a new line when it, plus the word gap, would pass the inner width, but the
 * first label on a line always stays there even if it is wider. The selected state drives both
 * text colour and background through the state lists built in newLabel.
 */
package com.dalritix.doctor_hepler.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalritix.doctor_hepler.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out left to right, wrapping onto new lines. Each label is a TextView made for one
 * data item; the provider gives its text (and may style it). A selected label shows in the main
 * colour; clicks go to the OnLabelClickListener.
 */
public class LabelsView extends ViewGroup {

    public interface LabelTextProvider<T> {
        /**
         * Called once per item while the labels are built; the label is passed so the provider can
         * style it, and the returned text is set on it.
         */
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        /**
         * data is the item passed to setLabels, and position is its index in that list.
         */
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * Item per child, in child order; only setLabels changes it, together with the children.
     */
    private final List<Object> labels = new ArrayList<>();
    /**
     * Both gaps are 10dp: wordMargin between labels on one line, lineMargin between lines.
     */
    private final int wordMargin;
    private final int lineMargin;
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordMargin = dp(10);
        lineMargin = dp(10);
    }

    public <T> void setLabels(List<T> list, LabelTextProvider<T> provider) {
        // Old labels and their items are dropped first, so a null list leaves the view empty.
        removeAllViews();
        labels.clear();
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            final T data = list.get(i);
            final int position = i;
            final TextView label = newLabel();
            // The provider runs before the label is added, so its styling is in place for the
            // first layout.
            label.setText(provider.getLabelText(label, position, data));
            label.setOnClickListener(v -> {
                // The listener field is read when the click happens, so it may be set before or
                // after setLabels.
                if (onLabelClickListener != null) onLabelClickListener.onLabelClick(label, data, position);
            });
            labels.add(data);
            addView(label);
        }
    }

    /** The data items of the labels, in order. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getLabels() {
        // Returns a copy, so changing it leaves the labels as they are; the cast is unchecked, and
        // reading with the wrong T fails only when an element is used.
        return (List<T>) new ArrayList<>(labels);
    }

    /** Selects the labels at these positions and unselects the rest. */
    public void setSelects(List<Integer> positions) {
        for (int i = 0; i < getChildCount(); i++) {
            // A null list unselects every label, and positions with no child are ignored.
            getChildAt(i).setSelected(positions != null && positions.contains(i));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        onLabelClickListener = listener;
    }

    private TextView newLabel() {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        label.setPadding(dp(12), dp(5), dp(12), dp(5));
        int main = ContextCompat.getColor(getContext(), R.color.main_color);
        // The selected state comes first because the first matching state wins; the empty set
        // matches everything.
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{main, Color.parseColor("#666666")}));
        StateListDrawable background = new StateListDrawable();
        // The same order holds for the background.
        background.addState(new int[]{android.R.attr.state_selected}, box(Color.parseColor("#EEF4FF"), main));
        background.addState(new int[]{}, box(Color.parseColor("#F5F6F8"), Color.TRANSPARENT));
        label.setBackground(background);
        return label;
    }

    private GradientDrawable box(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        // Both boxes get a 1dp stroke (transparent when unselected), so selecting a label does not
        // change its size.
        drawable.setStroke(dp(1), stroke);
        drawable.setCornerRadius(dp(14));
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no limit, and all labels go on one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // For example, a width of 300 with 10 of padding on each side leaves 280 for labels.
        int maxLine = bounded ? widthSize - getPaddingLeft() - getPaddingRight() : Integer.MAX_VALUE;
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone labels take no space; onLayout skips them the same way.
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // With lineWidth 200, a gap of 10 and a label 80 wide, 290 > 280 starts a new line.
            if (lineWidth > 0 && lineWidth + wordMargin + w > maxLine) {
                height += lineHeight + lineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            // The gap is added only between labels, never before the first label of a line.
            lineWidth += (lineWidth > 0 ? wordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps each size within what the parent allows.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The inner right edge, measured from this view's own left.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            // x already includes the gap after the previous label, so this test matches lineWidth
            // + wordMargin + w > maxLine in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        // Rounds to whole pixels: at density 2.75, dp(10) gives 28.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
