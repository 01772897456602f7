// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight): a highlighted area of a guide page.
package com.app.hubert.guide.model;

import android.graphics.RectF;

public class HighLight {
    /**
     * Unlike NewbieGuide, no CIRCLE, RECTANGLE or OVAL shapes here.
     */
    public enum Shape { ROUND_RECTANGLE }

    private final RectF rectF;
    private final Shape shape;
    private final int round;

    public HighLight(RectF rectF, Shape shape, int round) {
        this.rectF = rectF;
        this.shape = shape;
        this.round = round;
    }

    public RectF getRectF() {
        return rectF;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }
}
