/*
 * Compound view that shows a countdown as minutes:seconds text over a TimerProgressView ring.
 * Callers set the total duration, then pass the remaining milliseconds to setRemaining, which
 * updates both the text and the ring fraction. setState recolors the text and ring together for
 * the current workout phase, and onSizeChanged keeps the ring square.
 */
package com.tortevex.common.ui.workout;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nexample.martinmazanec.foamrollercoachapp.R;

public class TimerView extends FrameLayout {

    public enum State {
        CHARGING,
        PLAYING,
        PAUSED,
        CHANGE_SIDES,
        GET_READY    }

    /**
     * Total length in milliseconds and the divisor in setProgress; set it with setDuration before
     * any progress update.
     */
    private long duration;
    private TextView timeText;
    private TimerProgressView progressView;

    public TimerView(Context context) {
        super(context);
        initViews();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private CharSequence formatTime(long millis) {
        String secondsLabel;
        String timeLabel;
        String minutesLabel;

        // Rounds up to whole seconds, so 1 ms still shows 0:01 and 0:00 appears only at zero. For
        // example, 61500 ms gives 62 s, which is 1 minute and 2 seconds, shown as 1:02.
        int seconds = (int) Math.ceil(millis / 1000f);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        // Seconds are padded to two digits; minutes are not padded.
        if (seconds < 10){
            secondsLabel = "0" + seconds;
        } else {
            secondsLabel = seconds + "";
        }

        minutesLabel = minutes + ":";
        timeLabel = minutesLabel + secondsLabel;

        Spannable spannable = new SpannableString(timeLabel);
        // The light typeface covers only the minutes and the colon, so the seconds keep the
        // TextView's own font.
        spannable.setSpan(
                new TypefaceSpan("sans-serif-light"),
                0,
                minutesLabel.length(),
                0);

        return spannable;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_timer, this, true);

        progressView = (TimerProgressView) findViewById(R.id.progressBar);
        timeText = (TextView) findViewById(R.id.time);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        // Sizes the ring as a square of the view's smaller side so it stays circular.
        params.width = params.height = Math.min(h, w);
        progressView.setLayoutParams(params);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProgress(long time) {
        // Fraction of the duration; for example, 7500 of 30000 ms gives 0.25, a quarter ring.
        progressView.setProgress((float) time / duration);
    }

    public void setProgressFraction(float fraction) {
        progressView.setProgress(fraction);
    }

    public void setRemaining(long remaining) {
        setText(remaining);
        // Because the remaining time is passed, the ring shrinks as the countdown runs down.
        setProgress(remaining);
    }

    public void setState(State state) {
        // The get-ready and change-sides phases use the accent color, playing and charging use the
        // primary color, and paused uses the lighter primary.
        switch (state) {
            case GET_READY:
            case CHANGE_SIDES:
                int colorAccent = ResourcesCompat.getColor(getResources(), R.color.colorAccent, getContext().getTheme());
                timeText.setTextColor(colorAccent);
                progressView.setColor(colorAccent);
                break;
            case PLAYING:
            case CHARGING:
                int colorPrimary = ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getContext().getTheme());
                timeText.setTextColor(colorPrimary);
                progressView.setColor(colorPrimary);
                break;
            case PAUSED:
                int colorPrimaryLight = ResourcesCompat.getColor(getResources(), R.color.colorPrimaryLight, getContext().getTheme());
                timeText.setTextColor(colorPrimaryLight);
                progressView.setColor(colorPrimaryLight);
                break;
            default:
                break;
        }
    }

    public void setText(long millis) {
        timeText.setText(formatTime(millis));
    }
}
