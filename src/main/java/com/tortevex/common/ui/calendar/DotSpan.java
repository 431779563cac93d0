/*
 * Draws a horizontal row of filled circles, centred under the text line of a calendar day, in the
 * given colour.
 */
package com.tortevex.common.ui.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class DotSpan implements LineBackgroundSpan
{
    private final float radius;
    private final int color;
    private final int dotCount;
    private final float spacing;

    public DotSpan(float radius, int color, int dotCount, float spacing) {
        this.radius = radius;
        this.color = color;
        this.dotCount = dotCount;
        this.spacing = spacing;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence charSequence, int start, int end, int lineNum) {
        int oldColor = paint.getColor();
        // Colour 0 keeps the paint's current colour; the old colour is restored after drawing so
        // the shared paint is left as it was.
        if(color != 0) {
            paint.setColor(color);
        }
        // centre of the first dot, so that the row of dots is centred horizontally
        float x = (left + right) / 2 - (dotCount - 1) * (radius + spacing / 2);
        for (int i = 0; i < dotCount; i ++) {
            // Each circle's centre sits one radius below the line's bottom, so the dots hang under
            // the text.
            canvas.drawCircle(i * (radius * 2 + spacing) + x, bottom + radius, radius, paint);
        }
        paint.setColor(oldColor);
    }
}
