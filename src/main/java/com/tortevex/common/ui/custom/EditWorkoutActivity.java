/*
 * Hosts an EditWorkoutFragment as its only fragment, lets that fragment handle the back button
 * first, and shows a close icon in place of the up arrow.
 */
package com.tortevex.common.ui.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.tortevex.common.ui.SingleFragmentActivity;
import com.nexample.martinmazanec.foamrollercoachapp.R;

public class EditWorkoutActivity extends SingleFragmentActivity {

  @Override protected Fragment createFragment() {
    return new EditWorkoutFragment();
  }

  @Override public void onBackPressed() {
    EditWorkoutFragment fragment = (EditWorkoutFragment)getSupportFragmentManager().findFragmentById(
        android.R.id.content);
    // The fragment is found in android.R.id.content, and the default back handling runs only when
    // handleBackPress returns false.
    if (!fragment.handleBackPress()) {
      super.onBackPressed();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
    }
  }
}
