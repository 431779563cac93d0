/*
 * Calendar day decorator that adds a DotSpan with a fixed number of dots to days whose record
 * count matches. Counts come from a shared SparseIntArray keyed by CalendarDay.hashCode() and are
 * read on each shouldDecorate call, so later edits to the map apply when the calendar runs its
 * decorators again.
 */
package com.tortevex.common.ui.calendar;

import android.support.annotation.NonNull;
import android.util.SparseIntArray;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class DotDecorator implements DayViewDecorator {

    private int radius;
    private int color;
    private int dotCount;
    private int spacing;
    private SparseIntArray dotCounts;

    public DotDecorator(int radius, int color, int dotCount, int spacing, SparseIntArray dotCounts) {
        this.radius = radius;
        this.color = color;
        this.dotCount = dotCount;
        this.spacing = spacing;
        this.dotCounts = dotCounts;
    }

    @Override
    public void decorate(@NonNull DayViewFacade view) {
        view.addSpan(new DotSpan(radius, color, dotCount, spacing));
    }

    // One and two dots mark exact counts; three dots mark three or more records
    @Override
    public boolean shouldDecorate(@NonNull CalendarDay day) {
        // A day with 5 records fails the one- and two-dot tests and passes the three-dot test; a
        // day with no entry reads 0 and gets no dots.
        return dotCount < 3 ? dotCounts.get(day.hashCode()) == dotCount : dotCounts.get(day.hashCode()) >= dotCount;
    }
}
