/*
 * Shows a list of tags in a single row, with a count label when they do not fit. setTagList
 * inflates one TextView per tag into the container and pads each one. After layout, it compares
 * the total width of the tags, margins included, with the container width and shows "等N个" when the
 * tags reach or pass it. The container and the count view are looked up on each setTagList call.
 * In the layout editor, four sample tags are rendered.
 */
package com.dalritix.doctor_hepler.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.dalritix.doctor_hepler.R;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 病史|标签单行显示控件
 */
public class TagSingLineView extends LinearLayoutCompat {
    /**
     * Both views are assigned only inside setTagList and stay null until its first call.
     */
    private LinearLayout mViewContainer;
    private TextView mCountTV;

    public TagSingLineView(Context context) {
        this(context, null);
    }

    public TagSingLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagSingLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the attached root makes view_container and count descendants of
        // this view, which setTagList later finds by id.
        LayoutInflater.from(context).inflate(R.layout.layout_sing_line, this, true);
        if (isInEditMode()) {
            ArrayList<String> tags = new ArrayList<>();
            tags.add("感冒");
            tags.add("发烧");
            tags.add("心血管病");
            tags.add("胃溃疡");
            setTagList(tags);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 显示标签；放不下时显示标签总数
     */
    public void setTagList(List<String> tags) {
        mViewContainer = (LinearLayout) findViewById(R.id.view_container);
        mCountTV = (TextView) findViewById(com.yikangzs.ykyunyi.R.id.count);
        Context context = getContext();
        // Clearing first keeps repeated calls from stacking rows, so child i always holds tag i.
        mViewContainer.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Attaching each inflated item straight to the container means the later getChildAt(i)
            // casts to TextView only hold if the item layout's root is a TextView.
            LayoutInflater.from(context).inflate(R.layout.layout_patient_tag_text, mViewContainer, true);
        }
        // 7dp of horizontal and 3dp of vertical padding, converted to pixels through
        // AutoSizeUtils.
        final int padding = AutoSizeUtils.dp2px(context, 7);
        final int verticalPadding = AutoSizeUtils.dp2px(context, 3);

        for (int i = 0; i < tags.size(); i++) {
            String text = tags.get(i);
            TextView tv = (TextView) mViewContainer.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            // Only the first tag loses its left margin so the row starts flush; the rest keep the
            // margin from the item layout.
            if (i == 0) {
                layoutParams.leftMargin = 0;
            }
            tv.setText(text);
            tv.setPadding(padding, verticalPadding, padding, verticalPadding);
        }

        // Widths are read inside post so they are measured after the new children are laid out;
        // read straight away they would still be 0.
        post(() -> {
            int width = mViewContainer.getWidth();
            Log.d("TAG", "initView: width " + width);
            final int count = mViewContainer.getChildCount();
            int childWidth = 0;
            for (int i = 0; i < count; i++) {
                View child = mViewContainer.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                childWidth += child.getWidth() + params.leftMargin + params.rightMargin;
            }
            // Example: a 300px container with three 90px tags, each with 5px margins on both
            // sides, sums to 300, so the label shows "等3ä¸ª". N is the total number of tags, not
            // the number hidden. With no tags the sum is 0, so the label appears only if the
            // container width is also 0.
            if (childWidth >= width) {
                mCountTV.setVisibility(VISIBLE);
                String s = "等" + count + "个";
                mCountTV.setText(s);
            } else {
                mCountTV.setVisibility(GONE);
            }
            Log.d("TAG", "initView: childWidth " + childWidth);
        });
    }

}
