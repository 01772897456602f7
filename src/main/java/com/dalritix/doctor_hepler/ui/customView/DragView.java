package com.dalritix.doctor_hepler.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A sheet that can be dragged up over the views above it and back down to where the layout put
 * it. A drag starts when the finger moves vertically; dragging down is left to the content while a
 * child list can still scroll up.
 */
public class DragView extends LinearLayout {
    private final int touchSlop;
    private float downY;
    private float lastY;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                if (Math.abs(dy) > touchSlop && canDrag(dy)) {
                    lastY = ev.getRawY();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getRawY();
                float translation = getTranslationY() + y - lastY;
                setTranslationY(Math.max(-getTop(), Math.min(0, translation)));
                lastY = y;
                return true;
            default:
                return true;
        }
    }

    /** Up while the sheet can still rise; down while it is raised and its content is at the top. */
    private boolean canDrag(float dy) {
        if (dy < 0) return getTranslationY() > -getTop();
        if (getTranslationY() >= 0) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) return false;
        }
        return true;
    }
}
