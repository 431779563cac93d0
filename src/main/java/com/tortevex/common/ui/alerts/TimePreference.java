/*
 * Defines a dialog preference that stores a time of day as an "HH:mm" string and keeps the parsed
 * hour and minute in public fields for the dialog to use.
 */
package com.tortevex.common.ui.alerts;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

public class TimePreference extends DialogPreference {

    public int hour = 0;
    public int minute = 0;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Parses "7:05" to 7. Any failure, such as a null or non-numeric string, returns 0.
     */
    public static int parseHour(String time) {
        try {
            return Integer.parseInt(time.split(":")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parses "7:05" to 5. A string with no colon throws inside the try block and returns 0.
     */
    public static int parseMinute(String time) {
        try {
            return Integer.parseInt(time.split(":")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * formatTime(7, 5) gives "07:05", the same format the parsers read.
     */
    public static String formatTime(int hr, int min) {
        return String.format("%02d", hr) + ":" + String.format("%02d", min);
    }

    /**
     * Writes only the stored string; the hour and minute fields keep their old values.
     */
    public void persistTime(String time) {
        persistString(time);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time;
        // When restoring, the persisted value wins, with the XML default or "00:00" as fallback.
        // Otherwise the default value is used directly.
        if (restoreValue) {
            if (defaultValue == null) {
                time = getPersistedString("00:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }
        hour = parseHour(time);
        minute = parseMinute(time);
    }
}
