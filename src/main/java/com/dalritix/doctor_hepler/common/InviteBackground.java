/*
 * Paints a rounded card with a left-to-right gradient behind a ConstraintLayout's children. The
 * size callback sets the card's rectangle and rebuilds the shader for the new width, and each draw
 * pass paints the card.
 */
package com.dalritix.doctor_hepler.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The card behind the team invitation entry: a container that paints a rounded, light blue
 * gradient under its children.
 */
public class InviteBackground extends ConstraintLayout {
    private static final int START_COLOR = 0xFFE8F1FF;
    private static final int END_COLOR = 0xFFF6FAFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public InviteBackground(Context context) {
        this(context, null);
    }

    public InviteBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The corner radius is 8 dp in pixels, e.g. 24 px at density 3.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        // A ViewGroup skips onDraw by default, so without this call the card would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        // The gradient spans exactly the current width, so it has to be rebuilt on every resize.
        paint.setShader(new LinearGradient(0, 0, w, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
