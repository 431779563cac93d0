/*
 * Dialog for a NumericEditTextPreference that limits input to decimal numbers. It keeps the OK
 * button enabled only while the text is empty or parses to a value inside the preference's range,
 * inclusive at both ends.
 */
package com.tortevex.common.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.EditTextPreferenceDialogFragmentCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class NumericEditTextPreferenceDialog extends EditTextPreferenceDialogFragmentCompat {

	/**
	 * The range travels in the fragment arguments so it survives re-creation, and the "key" entry
	 * is what the base preference dialog fragment uses to find its preference.
	 */
	public static NumericEditTextPreferenceDialog newInstance(String key, float minValue, float maxValue) {
		NumericEditTextPreferenceDialog dialog = new NumericEditTextPreferenceDialog();
		Bundle b = new Bundle(3);
		b.putString("key", key);
		b.putFloat("min_value", minValue);
		b.putFloat("max_value", maxValue);
		dialog.setArguments(b);
		return dialog;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		final float minValue = getArguments().getFloat("min_value");
		final float maxValue = getArguments().getFloat("max_value");
		EditText editText = (EditText) view.findViewById(android.R.id.edit);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				Dialog dialog = getDialog();
				// Only an AlertDialog exposes the positive button, so any other dialog type skips
				// validation.
				if (dialog instanceof AlertDialog) {
					Button okButton = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
					// an empty value is accepted
					boolean enabled = true;
					if (!TextUtils.isEmpty(s.toString())) {
						// Text that fails to parse, such as a lone ".", stays NaN, which lies in
						// no range, so it disables OK just as "350" does with a range of 0 to 300.
						float value = Float.NaN;
						try {
							value = Float.parseFloat(s.toString());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						enabled = value >= minValue && value <= maxValue;
					}
					okButton.setEnabled(enabled);
				}
			}
		});
	}
}
