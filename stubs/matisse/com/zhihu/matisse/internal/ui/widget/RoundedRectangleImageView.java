// Stand-in for Matisse (com.zhihu.matisse.internal.ui.widget.RoundedRectangleImageView): a plain ImageView.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws no rounded corners, unlike Matisse's class.
 */
public class RoundedRectangleImageView extends ImageView {
    public RoundedRectangleImageView(Context context) {
        super(context);
    }

    public RoundedRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
