/*
 * Preference for a numeric value that reads its allowed range from styled XML attributes,
 * defaulting to 0 when no minimum is given and to Float.MAX_VALUE when no maximum is given, and
 * exposes both so the validating dialog can be built.
 */
package com.tortevex.common.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.EditTextPreference;
import android.util.AttributeSet;

import com.tortevex.common.R;

public class NumericEditTextPreference extends EditTextPreference {
	private float minValue, maxValue;

	public NumericEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumericEditTextPreference, 0, 0);
		try {
			minValue = a.getFloat(R.styleable.NumericEditTextPreference_minValue, 0);
			maxValue = a.getFloat(R.styleable.NumericEditTextPreference_maxValue, Float.MAX_VALUE);
		} finally {
			a.recycle();
		}
	}

	public float getMinValue() {
		return minValue;
	}

	public float getMaxValue() {
		return maxValue;
	}
}
