/*
 * Draws a circular countdown ring: a full background circle with a progress arc drawn over it,
 * both starting at the top. The paints are built once from dimension and color resources,
 * onSizeChanged computes the oval bounds, and onDraw sweeps the arc by the progress fraction. Each
 * setter updates a paint or value and calls invalidate so the change is redrawn.
 */
package com.tortevex.common.ui.workout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nexample.martinmazanec.foamrollercoachapp.R;

public class TimerProgressView extends View {

    private Paint progressPaint, backgroundPaint;
    private int strokeWidth, backgroundStrokeWidth;
    private float progress;
    private RectF bounds;

    public TimerProgressView(Context context) {
        super(context);
        initPaints();
    }

    public TimerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TimerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.progress_stroke_width);
        backgroundStrokeWidth = getResources().getDimensionPixelSize(R.dimen.progress_bg_stroke_width);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setColor(getResources().getColor(R.color.progress_bg));

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    private void updateBounds(int width, int height) {
        int size = Math.min(width, height);

        // make a bounds rect for the outer oval
        int diameter = size - strokeWidth;
        int dx = width / 2;
        int dy = height / 2;
        // The diameter is the smaller side minus the progress stroke, because the stroke is
        // centred on the oval's edge. For example, 200x300 with stroke 10 gives diameter 190 and
        // bounds (5, 55, 195, 245), centred in the view.
        bounds = new RectF(dx - diameter / 2, dy - diameter / 2,
                dx + diameter / 2, dy + diameter / 2);
    }

    /**
     * Angle 270 is the top in Android's clockwise degrees. A progress of 0.25 sweeps 90 degrees, a
     * quarter circle drawn clockwise from the top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw background
        canvas.drawArc(bounds, 270f, 360f, false, backgroundPaint);

        // draw progress
        canvas.drawArc(bounds, 270f, 360 * progress, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundStrokeWidth(int width) {
        backgroundStrokeWidth = width;
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        invalidate();
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The bounds depend only on the progress stroke width, so this setter recomputes them and
     * setBackgroundStrokeWidth does not.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        progressPaint.setStrokeWidth(strokeWidth);
        updateBounds(getWidth(), getHeight());
        invalidate();
    }
}
