/*
 * Shows the alert settings screen and keeps its summaries and the alarms in sync with the shared
 * preferences. Every change heard by the listener updates the matching time summary and
 * reschedules all alarms through AlertScheduler. Turning on a toggle also opens the notification
 * channel settings when that channel is disabled. The listener is registered only between onResume
 * and onPause, so changes are handled only while the screen is in front.
 */
package com.tortevex.common.ui.alerts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.tortevex.common.util.NotificationHelper;
import com.tortevex.exercises.ChallengeRepository;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.Calendar;

public class AlertsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

	AlertScheduler scheduler;
	NotificationHelper notificationHelper;
	ChallengeRepository challengeRepository;

	/**
	 * Formats the time in the device's clock style: 17:30 shows as "17:30" with a 24-hour clock
	 * and as "05:30 PM" otherwise.
	 */
	private CharSequence formatTimeSummary(int hours, int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		String formatStr = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "hh:mm a";
		return DateFormat.format(formatStr, calendar);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scheduler = new AlertScheduler(getContext());
		notificationHelper = new NotificationHelper(getContext());
		challengeRepository = ChallengeRepository.getInstance(getContext());
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.alerts, rootKey);

		// Initialize the time summaries explicitly
		onSharedPreferenceChanged(getPreferenceScreen().getSharedPreferences(), "notification_daily_time");
		onSharedPreferenceChanged(getPreferenceScreen().getSharedPreferences(), "notification_break_time");
		onSharedPreferenceChanged(getPreferenceScreen().getSharedPreferences(), "notification_challenge_time");
	}

	@Override
	public void onDisplayPreferenceDialog(Preference preference) {
		DialogFragment dialogFragment = null;
		if (preference instanceof TimePreference) {
			// TimePreference values are edited in TimePreferenceDialog, which receives the
			// preference key as an argument and this fragment as its target.
			dialogFragment = new TimePreferenceDialog();
			Bundle bundle = new Bundle(1);
			bundle.putString("key", preference.getKey());
			dialogFragment.setArguments(bundle);
		}

		if (dialogFragment != null) {
			dialogFragment.setTargetFragment(this, 0);
			dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
		} else {
			// Preferences of any other type use the library's default dialog.
			super.onDisplayPreferenceDialog(preference);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Log.d("AlertsFragment", "change " + key);
		if (key.equals("notification_daily_time") || key.equals("notification_break_time") || key.equals("notification_challenge_time")) {
			// A missing time falls back to 17:30, the same default that AlertScheduler uses.
			String[] parts = sharedPreferences.getString(key, "17:30").split(":");
			final CharSequence summary = formatTimeSummary(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
			Preference preference = findPreference(key);
			preference.setSummary(summary);
		}
		if (key.equals("notification_daily") || key.equals("notification_break") || key.equals("notification_challenge")) {
			// This only runs for toggles that are being turned on. The time keys never reach it,
			// so the initial summary calls do not need notificationHelper.
			if (sharedPreferences.getBoolean(key, false)) {
				if (!notificationHelper.isChannelEnabled(key)) {
					notificationHelper.openChannelSettings(key);
				}
			}
		}

		// Every handled change reschedules all three alarms once the scheduler exists.
		if (scheduler != null) {
			scheduler.scheduleAll();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int xPadding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		int yPadding = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
		view.setPadding(xPadding, 0, xPadding, 0);
		getListView().setPadding(0, yPadding, 0, yPadding);
		getListView().setClipToPadding(false);
		// Challenge settings are hidden when the challenge repository is disabled, matching
		// scheduleAll, which skips challenge alarms in that case.
		findPreference("notification_challenge").setVisible(challengeRepository.isEnabled());
		findPreference("notification_challenge_time").setVisible(challengeRepository.isEnabled());
		findPreference("notification_challenge_category").setVisible(challengeRepository.isEnabled());
	}
}
