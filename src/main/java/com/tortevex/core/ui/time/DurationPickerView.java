/*
 * A clock face for picking a workout length: dragging round it picks the minutes, one a tick, and
 * the top of the face stands for 60, held and reported as 0. The listener hears the minutes when
 * the finger is lifted. While the screen is resumed, the arc sweeps once from the top to the picked
 * value; pause stops that sweep.
 */
package com.tortevex.core.ui.time;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nexample.martinmazanec.foamrollercoachapp.R;

public class DurationPickerView extends View {

	public interface OnDurationSelectedListener {
		void onDurationSelected(int minutes);
	}

	private int minutes;
	/** The minutes the arc shows; it differs from minutes only while the sweep runs. */
	private float shownMinutes;
	private ValueAnimator sweep;
	private OnDurationSelectedListener listener;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public DurationPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = getResources().getDimension(R.dimen.progress_stroke_width);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(ContextCompat.getColor(context, R.color.progress_bg));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
		shownMinutes = toDisplay(minutes);
		invalidate();
	}

	public int getMinutes() {
		return minutes;
	}

	public void setOnDurationSelectedListener(OnDurationSelectedListener listener) {
		this.listener = listener;
	}

	public void resume() {
		sweep = ValueAnimator.ofFloat(0, toDisplay(minutes));
		sweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shownMinutes = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		sweep.start();
	}

	public void pause() {
		if (sweep != null) {
			sweep.cancel();
		}
		shownMinutes = toDisplay(minutes);
	}

	private static int toDisplay(int minutes) {
		return minutes == 0 ? 60 : minutes;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The angle is measured clockwise from the top, 6 degrees a minute: 3 o'clock is 15.
		double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
		if (sweep != null) {
			sweep.cancel();
		}
		setMinutes((int) Math.round((angle + 360) / 6) % 60);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
			listener.onDurationSelected(minutes);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		canvas.drawArc(bounds, 270f, shownMinutes * 6, false, arcPaint);
		textPaint.setTextSize(radius / 3);
		canvas.drawText(getContext().getString(R.string.x_minutes, toDisplay(minutes)), cx, cy + radius / 9, textPaint);
	}
}
