/*
 * Screen that hosts a WorkoutFragment. Each time it is created, it also initializes the Google
 * Mobile Ads SDK with the app id read from string resources.
 */
package com.tortevex.common.ui.workout;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tortevex.common.ui.SingleFragmentActivity;
import com.google.android.gms.ads.MobileAds;
import com.nexample.martinmazanec.foamrollercoachapp.R;

public class WorkoutActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new WorkoutFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));
    }
}
