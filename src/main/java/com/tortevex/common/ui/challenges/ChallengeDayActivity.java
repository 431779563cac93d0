/*
 * Supplies a new ChallengeDayFragment from createFragment, so this activity shows one challenge
 * day.
 */
package com.tortevex.common.ui.challenges;

import android.support.v4.app.Fragment;

import com.tortevex.common.ui.SingleFragmentActivity;

public class ChallengeDayActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ChallengeDayFragment();
    }
}
