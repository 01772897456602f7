// Stand-in for NewbieGuide (com.app.hubert.guide.util.ViewUtils): a child's bounds in a parent's
// coordinates.
package com.app.hubert.guide.util;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    public static Rect getLocationInView(View parent, View child) {
        int[] parentPos = new int[2];
        int[] childPos = new int[2];
        parent.getLocationInWindow(parentPos);
        child.getLocationInWindow(childPos);
        int left = childPos[0] - parentPos[0];
        int top = childPos[1] - parentPos[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }
}
