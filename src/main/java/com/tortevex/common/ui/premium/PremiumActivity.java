package com.tortevex.common.ui.premium;

import android.support.v4.app.Fragment;

import com.tortevex.common.ui.SingleFragmentActivity;

/**
 * Hosts the premium offer for screens that open it for a result; a purchase ends it with
 * RESULT_OK.
 */
public class PremiumActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PremiumFragment();
    }
}
