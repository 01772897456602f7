package com.dalritix.doctor_hepler.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a list or grid: hSpacing between columns, vSpacing between rows,
 * and the same around the outside when includeEdge is true. A list counts as one column.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int hSpacing;
    private final int vSpacing;
    private final boolean includeEdge;

    public SpacingDecoration(int hSpacing, int vSpacing, boolean includeEdge) {
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int span = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int column = position % span;
        if (includeEdge) {
            outRect.left = hSpacing - column * hSpacing / span;
            outRect.right = (column + 1) * hSpacing / span;
            outRect.top = position < span ? vSpacing : 0;
            outRect.bottom = vSpacing;
        } else {
            outRect.left = column * hSpacing / span;
            outRect.right = hSpacing - (column + 1) * hSpacing / span;
            outRect.top = position >= span ? vSpacing : 0;
        }
    }
}
