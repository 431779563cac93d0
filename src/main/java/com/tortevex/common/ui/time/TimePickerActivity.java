/*
 * Hosts a single TimePickerFragment, created through the SingleFragmentActivity hook.
 */
package com.tortevex.common.ui.time;

import android.support.v4.app.Fragment;

import com.tortevex.common.ui.SingleFragmentActivity;

public class TimePickerActivity extends SingleFragmentActivity {
	@Override
	protected Fragment createFragment() {
		return new TimePickerFragment();
	}
}
