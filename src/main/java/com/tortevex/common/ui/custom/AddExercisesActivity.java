/*
 * Hosts an AddExercisesFragment as its only fragment, with an up button in the action bar.
 */
package com.tortevex.common.ui.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.tortevex.common.ui.SingleFragmentActivity;

public class AddExercisesActivity extends SingleFragmentActivity {

  @Override protected Fragment createFragment() {
    return new AddExercisesFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }
}
