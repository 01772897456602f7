// Stand-in for WheelPicker (com.aigestudio.wheelpicker.WheelPicker): a plain view that keeps the data
// and the current item position, draws the visible rows with mPaint (the app sets it bold by reflection)
// and moves the selection by vertical drags, calling OnItemSelectedListener when it changes.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List mData = new ArrayList();
    private int mCurrentItemPosition;
    private OnItemSelectedListener mListener;
    private float mDownY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
    }

    public List getData() {
        return mData;
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        if (mCurrentItemPosition >= mData.size()) mCurrentItemPosition = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mCurrentItemPosition;
    }

    /** Selects the given row (clamped to the data) and tells the listener when it changed. */
    public void setSelectedItemPosition(int position) {
        int target = Math.max(0, Math.min(position, mData.size() - 1));
        if (target == mCurrentItemPosition) return;
        mCurrentItemPosition = target;
        invalidate();
        if (mListener != null) mListener.onItemSelected(this, mData.get(target), target);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setItemTextSize(int size) {
        mPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        return (int) (mPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float baseline = centerY - (mPaint.descent() + mPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2;
        for (int i = -half; i <= half; i++) {
            int position = mCurrentItemPosition + i;
            if (position < 0 || position >= mData.size()) continue;
            mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(mData.get(position)), centerX, baseline + i * itemHeight, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A release moves the selection by whole rows only, with no drag preview or fling as
            // in the library's wheel. A drag under half a row counts as a tap, which moves by the
            // tapped row's offset from the centre; with 18 sp text a row is 36 sp tall.
            int steps = Math.round((mDownY - event.getY()) / itemHeight());
            if (steps == 0) {
                steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
            }
            setSelectedItemPosition(mCurrentItemPosition + steps);
        }
        return true;
    }
}
