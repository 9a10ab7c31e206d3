/*
 * Gives every grid item the same inset on all four sides, so neighbours end up twice that inset
 * apart.
 */
package com.ixsavia.devoscar.app;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the grid's items the given number of dp apart: half of it on each side of an item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // For example, 4 dp at density 2 gives round(4 × 2 / 2) = 4 px per side, so items sit 8 px
        // apart.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
