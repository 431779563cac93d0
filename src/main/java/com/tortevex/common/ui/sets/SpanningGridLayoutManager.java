/*
 * A grid layout manager that stretches rows to fill the available height when the cards fit, and
 * otherwise keeps the fixed item height and lets the list scroll vertically. The row count is the
 * item count divided by the span count, rounded up. Each way of making or checking layout params
 * passes through applyRowHeight, so card heights always follow the current row count. Horizontal
 * scrolling is always off.
 */
package com.tortevex.common.ui.sets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SpanningGridLayoutManager extends GridLayoutManager {

    private int spacing;
    private int itemHeight;

    /**
     * Subtracts the padding and one spacing gap above each row plus one below the last row. For
     * example, height 1000, no padding, 3 rows and spacing 16 give 1000 - 64 = 936.
     */
    private int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop() - (getRowCount() + 1) * spacing;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is allowed only when rows at the fixed item height would fill or overflow the
        // available height.
        return itemHeight * getRowCount() >= getAvailableHeight();
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    public SpanningGridLayoutManager(Context context, int spanCount, int spacing, int itemHeight) {
        super(context, spanCount);
        this.spacing = spacing;
        this.itemHeight = itemHeight;
    }

    private RecyclerView.LayoutParams applyRowHeight(RecyclerView.LayoutParams layoutParams) {
        int rows = getRowCount();
        // Shares the free height equally among the rows when the fixed heights fit. For example,
        // item height 200 with 3 rows gives 600, which is less than 936, so each row is 936 / 3 =
        // 312. Otherwise each row uses the fixed height.
        layoutParams.height = itemHeight * rows < getAvailableHeight() ? getAvailableHeight() / rows : itemHeight;
        return layoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return applyRowHeight(super.generateDefaultLayoutParams());
    }

    private int getRowCount() {
        // Uses float division so the last, partly filled row is counted. For example, 5 items in 2
        // columns gives ceil(2.5) = 3 rows.
        return (int) Math.ceil((float) getItemCount() / getSpanCount());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return applyRowHeight(super.generateLayoutParams(c, attrs));
    }

    /**
     * Runs for every view the recycler hands out, so a reused view takes the row height of the
     * current row count.
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(applyRowHeight(lp));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return applyRowHeight(super.generateLayoutParams(lp));
    }

}
