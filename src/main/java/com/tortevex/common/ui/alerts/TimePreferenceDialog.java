/*
 * Shows a TimePicker in a preference dialog and, on confirm, writes the picked hour and minute
 * back into the TimePreference. onCreateDialogView builds the picker first. onBindDialogView then
 * loads it from the preference's hour and minute fields. onDialogClosed copies the picker's values
 * back, formats them, and persists the value only if the change listener accepts it.
 */
package com.tortevex.common.ui.alerts;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

public class TimePreferenceDialog extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {

    TimePicker timePicker = null;


    @Override
    public Preference findPreference(CharSequence key) {
        // Every key returns this dialog's own preference, whatever key is asked for.
        return getPreference();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        boolean is24Hour = DateFormat.is24HourFormat(getContext());
        // Follows the device's 12/24-hour setting, so the picker matches the system clock format.
        timePicker.setIs24HourView(is24Hour);

        TimePreference pref = (TimePreference) getPreference();
        timePicker.setCurrentHour(pref.hour);
        timePicker.setCurrentMinute(pref.minute);
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        return timePicker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePreference pref = (TimePreference) getPreference();
            // The fields are set before the listener runs, so they change even when the listener
            // rejects the value and nothing is persisted.
            pref.hour = timePicker.getCurrentHour();
            pref.minute = timePicker.getCurrentMinute();
            String value = TimePreference.formatTime(pref.hour, pref.minute);

            if (pref.callChangeListener(value)) {
                pref.persistTime(value);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Clears any title the base builder set, so the dialog shows only the picker.
        builder.setTitle(null);
    }
}
