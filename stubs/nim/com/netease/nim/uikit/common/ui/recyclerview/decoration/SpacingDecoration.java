// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.common.ui.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between items: hSpacing between columns, vSpacing between rows, and the same around
 * the outside when includeEdge is true. Grids use their span count, lists one column; a horizontal
 * list puts hSpacing between its items.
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
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager) && manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            boolean last = position == state.getItemCount() - 1;
            outRect.left = includeEdge || position > 0 ? hSpacing : 0;
            outRect.right = includeEdge && last ? hSpacing : 0;
            outRect.top = includeEdge ? vSpacing : 0;
            outRect.bottom = includeEdge ? vSpacing : 0;
            return;
        }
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
