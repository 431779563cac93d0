/*
 * Compound view that inflates five radio buttons and lets the user pick a difficulty from 1 to 5.
 * initViews wires each button so that, when it becomes checked, the registered RatingListener
 * receives that button's number. Labels 1, 3 and 5 also mirror their button's checked state
 * through setSelected. setRating checks a button from code, which runs the same change handler, so
 * the listener hears ratings set from code as well as taps.
 */
package com.tortevex.common.ui.workout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nexample.martinmazanec.foamrollercoachapp.R;

public class DifficultyRatingView extends FrameLayout {

    /**
     * Null until setOnRatingChangeListener is called; every handler checks for null, so buttons
     * checked before then notify nobody.
     */
    private RatingListener listener;

    public DifficultyRatingView(Context context) {
        super(context);
        initViews();
    }

    public DifficultyRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true puts the layout inside this view, so the findViewById
        // calls below search it.
        inflater.inflate(R.layout.view_difficulty_rating, this, true);

        RadioButton btn1 = (RadioButton) findViewById(R.id.radio_1);
        RadioButton btn2 = (RadioButton) findViewById(R.id.radio_2);
        RadioButton btn3 = (RadioButton) findViewById(R.id.radio_3);
        RadioButton btn4 = (RadioButton) findViewById(R.id.radio_4);
        RadioButton btn5 = (RadioButton) findViewById(R.id.radio_5);

        // Only the labels for 1, 3 and 5 are looked up, so only those three handlers toggle a
        // selected state.
        final TextView label1 = (TextView) findViewById(R.id.label_1);
        final TextView label3 = (TextView) findViewById(R.id.label_3);
        final TextView label5 = (TextView) findViewById(R.id.label_5);

        btn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on both check and uncheck, so the label is selected exactly while its
                // button is checked.
                label1.setSelected(isChecked);
                // Unchecking reports nothing; only the newly checked button reports its rating.
                if (isChecked && listener != null) {
                    listener.onRatingChanged(1);
                }
            }
        });
        btn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && listener != null) {
                    listener.onRatingChanged(2);
                }
            }
        });
        btn3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                label3.setSelected(isChecked);
                if (isChecked && listener != null) {
                    listener.onRatingChanged(3);
                }
            }
        });
        btn4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && listener != null) {
                    listener.onRatingChanged(4);
                }
            }
        });
        btn5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                label5.setSelected(isChecked);
                if (isChecked && listener  != null) {
                    listener.onRatingChanged(5);
                }
            }
        });
    }

    public void setOnRatingChangeListener(RatingListener listener) {
        this.listener = listener;
    }

    public void setRating(int rating) {
        RadioButton[] radioButtons = new RadioButton[] {
                (RadioButton) findViewById(R.id.radio_1),
                (RadioButton) findViewById(R.id.radio_2),
                (RadioButton) findViewById(R.id.radio_3),
                (RadioButton) findViewById(R.id.radio_4),
                (RadioButton) findViewById(R.id.radio_5)
        };
        // Ratings outside 1 to 5 are ignored; a valid rating maps to index rating - 1, so 3 checks
        // radio_3. Checking a button that is already checked fires no change callback.
        if (rating < 1 || rating > 5) return;
        radioButtons[rating - 1].setChecked(true);
    }

    /**
     * Receives the rating, 1 to 5, of the button that was just checked.
     */
    public interface RatingListener {
        void onRatingChanged(int rating);
    }
}
