/*
 * Settings screen that inflates the preference XML and keeps summaries showing current values with
 * their units. It swaps in a range-checked dialog for numeric fields and starts or stops Google
 * Fit when that switch changes. The fragment listens to shared-preference changes only between
 * onResume and onPause, and onSharedPreferenceChanged routes each changed key to the matching
 * summary or Fit update. Fit is connected on resume when the stored flag is on, and disconnected
 * on every pause.
 */
package com.tortevex.common.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v14.preference.SwitchPreference;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tortevex.common.util.GoogleFitHelper;
import com.nexample.martinmazanec.foamrollercoachapp.R;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

	private GoogleFitHelper googleFitHelper;

	/**
	 * Unit labels follow the stored "units" value: anything but "imperial", including the
	 * missing-key default "metric", gives kg and cm. An empty weight or height clears its summary
	 * instead of showing a bare unit, so "70" reads "70 kg", or "70 lb" in imperial.
	 */
	private void updateSummaries() {
		EditTextPreference weightPref = (EditTextPreference) findPreference("weight");
		EditTextPreference heightPref = (EditTextPreference) findPreference("height");
		ListPreference unitsPref = (ListPreference) findPreference("units");

		String units = getPreferenceScreen().getSharedPreferences().getString("units", "metric");
		String weightUnit = "kg";
		String heightUnit = "cm";
		if (units.equals("imperial")) {
			weightUnit = "lb";
			heightUnit = "in";
		}

		weightPref.setSummary(!TextUtils.isEmpty(weightPref.getText()) ? weightPref.getText() + " " + weightUnit : null);
		heightPref.setSummary(!TextUtils.isEmpty(heightPref.getText()) ? heightPref.getText() + " " + heightUnit : null);
		unitsPref.setSummary(unitsPref.getEntry());
	}

	/**
	 * Only called with keys of ListPreferences; the cast throws for any other preference type.
	 */
	private void updateSummary(String key) {
		ListPreference pref = (ListPreference) findPreference(key);
		pref.setSummary(pref.getEntry());
	}

	private void updateGoogleFit() {
		SwitchPreference pref = (SwitchPreference) findPreference("google_fit");
		boolean enabled = pref.isChecked();
		Log.d("SettingsFragment", "updateGoogleFit " + enabled);
		// Checking the switch connects through the activity, while unchecking calls disable rather
		// than just disconnecting.
		if (enabled) {
			googleFitHelper.connect(getActivity());
		} else {
			googleFitHelper.disable(getActivity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		googleFitHelper = new GoogleFitHelper();
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.preferences, rootKey);
		updateSummaries();
		updateSummary("coach_type");
		updateSummary("get_ready_time");
	}

	@Override
	public void onDisplayPreferenceDialog(Preference preference) {
		DialogFragment dialogFragment = null;
		// If a dialog is already shown under this tag, for instance after a quick double tap, a
		// second one is not opened.
		if (getFragmentManager().findFragmentByTag("dialog_fragment") != null) {
			return;
		}

		if (preference instanceof NumericEditTextPreference) {
			NumericEditTextPreference pref = (NumericEditTextPreference) preference;
			dialogFragment = NumericEditTextPreferenceDialog.newInstance(preference.getKey(), pref.getMinValue(), pref.getMaxValue());
			// The base preference dialog looks up its preference through the target fragment and
			// the "key" argument, so the target must be this fragment.
			dialogFragment.setTargetFragment(this, 0);
			dialogFragment.show(getFragmentManager(), "dialog_fragment");
		} else {
			super.onDisplayPreferenceDialog(preference);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		googleFitHelper.disconnect(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because the listener is registered here and unregistered in onPause, changes made while
		// paused update neither summaries nor Fit.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		boolean fitEnabled = getPreferenceManager().getSharedPreferences().getBoolean("google_fit", false);
		Log.d("SettingsFragment", "onResume fit:" + fitEnabled);
		if (fitEnabled) {
			googleFitHelper.connect(getActivity());
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("coach_type") || key.equals("get_ready_time")) {
			updateSummary(key);
		} else if (key.equals("height") || key.equals("weight") || key.equals("units")) {
			updateSummaries();
		} else if (key.equals("google_fit")) {
			updateGoogleFit();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final int hMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		final int vMargin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
		view.setPadding(hMargin, 0, hMargin, 0);
		// Vertical padding goes on the list with clipping off, so rows scroll through the padded
		// area instead of being cut at it.
		getListView().setPadding(0, vMargin, 0, vMargin);
		getListView().setClipToPadding(false);
	}
}
