/*
 * Supplies a new ChallengeOverviewFragment from createFragment, so this activity shows one
 * challenge's overview.
 */
package com.tortevex.common.ui.challenges;

import android.support.v4.app.Fragment;

import com.tortevex.common.ui.SingleFragmentActivity;

public class ChallengeOverviewActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ChallengeOverviewFragment();
    }
}
