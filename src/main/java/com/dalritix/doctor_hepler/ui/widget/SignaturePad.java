/*
 * A stroke in progress lives in path and is drawn on top of each frame. On finger-up it is stamped
 * into bitmap through canvas, which is what onDraw and getSignatureBitmap later read. A signature
 * set before layout waits in pending until onSizeChanged can apply it. empty turns false after a
 * stroke or a set signature, and turns true again only in clear.
 */
package com.dalritix.doctor_hepler.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad to sign on: touch draws strokes onto a bitmap the size of the view. The listener hears when
 * a stroke starts, when it ends (onSigned) and when the pad is cleared. While disabled the pad
 * ignores touches.
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private Bitmap pending;
    private boolean empty = true;
    private float lastX, lastY;
    private OnSignedListener listener;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is three density-independent pixels, so on a screen with density 2 the stroke
        // is 6 px wide.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    public boolean isEmpty() {
        return empty;
    }

    /** Erases all strokes. */
    public void clear() {
        pending = null;
        // bitmap stays allocated and only its pixels are wiped, so later strokes draw through the
        // same canvas.
        if (bitmap != null) bitmap.eraseColor(Color.TRANSPARENT);
        empty = true;
        invalidate();
        if (listener != null) listener.onClear();
    }

    /** The signature on a white background, the size of the pad. */
    public Bitmap getSignatureBitmap() {
        ensureBitmap();
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        // The stroke bitmap is transparent away from the strokes, so it is laid over white to give
        // an opaque image.
        c.drawColor(Color.WHITE);
        c.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** Shows an existing signature, scaled to the pad (once the pad has its size). */
    public void setSignatureBitmap(Bitmap signature) {
        // Before layout there is no size to scale to. The signature is kept (a later call replaces
        // it) and onSizeChanged passes it back here.
        if (getWidth() == 0 || getHeight() == 0) {
            pending = signature;
            return;
        }
        ensureBitmap();
        bitmap.eraseColor(Color.TRANSPARENT);
        // A null source rect stretches the whole signature over the whole pad without keeping its
        // shape. A 300x100 signature on a 600x300 pad is scaled 2x wide and 3x tall.
        canvas.drawBitmap(signature, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        empty = false;
        invalidate();
        if (listener != null) listener.onSigned();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old strokes are copied to the top-left corner without scaling. A larger pad keeps them
        // all; a smaller one crops the right and bottom.
        if (w <= 0 || h <= 0) return;
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        if (old != null) canvas.drawBitmap(old, 0, 0, null);
        if (pending != null) {
            // pending is cleared before the call so the parked signature is applied once.
            Bitmap signature = pending;
            pending = null;
            setSignatureBitmap(signature);
        }
    }

    private void ensureBitmap() {
        if (bitmap == null) {
            // createBitmap throws on a zero width or height, so before layout this makes a 1x1
            // bitmap. onSizeChanged later copies it into a bitmap the size of the view.
            bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) c.drawBitmap(bitmap, 0, 0, null);
        // The live stroke is drawn over the committed strokes, so it shows while the finger is
        // still down.
        c.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves the touch to the parent or to the views behind the
        // pad.
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking the gesture over once the finger
                // moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                if (listener != null) listener.onStartSigning();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move curves through the previous point and ends halfway to the new one,
                // which smooths jagged input. With last at (10,10) and a move to (20,30), the
                // curve bends at (10,10) and ends at (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The last stretch is a straight line from the last midpoint to where the finger
                // left.
                path.lineTo(x, y);
                // A tap without movement still leaves a dot.
                ensureBitmap();
                // The stroke is committed here, and path is reset after it so onDraw does not draw
                // the stroke twice.
                canvas.drawPath(path, paint);
                canvas.drawPoint(x, y, paint);
                path.reset();
                empty = false;
                if (listener != null) listener.onSigned();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped rather than committed, so no onSigned follows the
                // onStartSigning.
                path.reset();
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed and cause no
                // redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
