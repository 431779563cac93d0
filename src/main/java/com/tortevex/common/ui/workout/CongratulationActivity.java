/*
 * Screen that hosts a single WorkoutCongratulationsFragment, supplied through the
 * SingleFragmentActivity createFragment hook.
 */
package com.tortevex.common.ui.workout;

import android.support.v4.app.Fragment;

import com.tortevex.common.ui.SingleFragmentActivity;

public class CongratulationActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new WorkoutCongratulationsFragment();
    }
}
