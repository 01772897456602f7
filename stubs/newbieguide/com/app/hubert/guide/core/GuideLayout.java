// Stand-in for NewbieGuide's overlay view (com.app.hubert.guide.core): dims the screen except the
// highlighted rectangles, holds the page's inflated layout and takes all touches.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.HighLight;

import java.util.List;

class GuideLayout extends FrameLayout {
    private static final int DIM_COLOR = 0xB2000000;

    private final List<HighLight> highLights;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    GuideLayout(Context context, List<HighLight> highLights) {
        super(context);
        this.highLights = highLights;
        paint.setColor(DIM_COLOR);
        setWillNotDraw(false);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (HighLight h : highLights) {
            // Every shape except ROUND_RECTANGLE is cut out as a plain rectangle in this stub,
            // whereas the library draws circle and oval highlights in their own shape.
            float r = h.getShape() == HighLight.Shape.ROUND_RECTANGLE ? h.getRound() : 0;
            path.addRoundRect(h.getRectF(), r, r, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
