/*
 * Provides an activity that hosts a single fragment, supplied by createFragment, in the content
 * view, and gives that fragment the first chance to handle back presses.
 */
package com.tortevex.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public abstract class SingleFragmentActivity extends AppCompatActivity {

    protected abstract Fragment createFragment();

    @Override
    public void onBackPressed() {
        // The fragment is looked up by the container it was added to in onCreate.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null && fragment instanceof BackPressHandler) {
            if (((BackPressHandler) fragment).consumeBackPress()) {
                return;
            }
        }

        // Normal back handling runs only if no handler consumed the press.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragment = createFragment();
            if (getIntent() != null) {
                // The launching intent's extras become the fragment's arguments, so callers
                // configure the fragment through intent extras.
                fragment.setArguments(getIntent().getExtras());
            }
            ft.add(android.R.id.content, fragment);
            ft.commit();
        }
    }
}
