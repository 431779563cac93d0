/*
 * Adds equal gutters between grid cards and around the grid's edges. For each item it adds up the
 * span sizes before it to find its starting column and whether it is in the first row. It then
 * splits the spacing between the left and right sides so that each gap between cards matches the
 * gap at each edge, swaps the sides for right-to-left layouts, and adds top spacing only to the
 * first row.
 */
package com.tortevex.common.ui.sets;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SetSpacingDecoration extends RecyclerView.ItemDecoration {

    private int columns;
    private int spacing;
    private GridLayoutManager layoutManager;

    public SetSpacingDecoration(int columns, int spacing, GridLayoutManager layoutManager) {
        this.columns = columns;
        this.spacing = spacing;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = 0;
        int total = 0;
        // Adds up the spans of all earlier items, wrapping the column at the column count. For
        // example, with spans 2, 1, 1 and 2 columns, item 2 gets column 1 and total 3.
        for (int i = 0; i < position; i++) {
            int span = layoutManager.getSpanSizeLookup().getSpanSize(i);
            column = (column + span) % columns;
            total += span;
        }

        // An item that spans every column is treated as the only column, so it gets the full
        // spacing on both sides (column 0 and cols 1 give left = right = spacing).
        int cols = layoutManager.getSpanSizeLookup().getSpanSize(position) == columns ? 1 : columns;
        // For example, with 2 columns and spacing 16, column 0 gets left 16 and right 8, and
        // column 1 gets left 8 and right 16. The inner gap is 8 + 8 = 16, the same as each outer
        // edge.
        int left = spacing - column * spacing / cols;
        int right = (column + 1) * spacing / cols;

        // getLayoutDirection exists only from API 17, so older devices always use left-to-right.
        boolean rtl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                view.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (rtl) {
            outRect.right = left;
            outRect.left = right;
        } else {
            outRect.left = left;
            outRect.right = right;
        }

        // Only items in the first row get top spacing
        if (total < columns) {
            outRect.top = spacing;
        }
        // Every item gets bottom spacing, so each gap between rows and the bottom edge is one
        // spacing high.
        outRect.bottom = spacing;
    }
}
