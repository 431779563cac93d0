/*
 * Shows every exercise, grouped into sections, in a list where the user picks exercises, then
 * returns the picks to the calling activity. onCreate flattens the grouped exercises into header
 * and row items and restores any earlier selection. onViewCreated then hands both to a selection
 * adapter. The action bar's Add button reads the adapter's selection back and finishes with
 * RESULT_OK. Tapping an exercise opens its detail dialog, and the selection survives recreation
 * through the saved state.
 */
package com.tortevex.common.ui.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tortevex.common.data.Exercise;
import com.tortevex.common.ui.exercises.ExerciseDetailDialog;
import com.tortevex.common.ui.exercises.ListItem;
import com.tortevex.exercises.ExerciseSetProvider;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddExercisesFragment extends Fragment {

  private ExerciseSetProvider exerciseDatabase;
  private RecyclerView recyclerView;
  private ExerciseSelectionAdapter adapter;
  private List<ListItem> items;
  /**
   * Starts empty and is replaced by the saved list on recreation; it must be set before
   * onViewCreated, which passes it to the adapter.
   */
  private ArrayList<Exercise> selectedExercises = new ArrayList<>();

  /**
   * Flattens the map into one list: each key becomes a header item followed by one row per
   * exercise in its set, in the map's iteration order, so an entry with an empty set still yields
   * a lone header.
   */
  private List<ListItem> buildItems(Map<Integer, Set<Exercise>> itemsMap) {
    List<ListItem> items = new ArrayList<>();

    for (Map.Entry<Integer, Set<Exercise>> entry : itemsMap.entrySet()) {
      // Type 1 marks a section header, type 2 an exercise row.
      ListItem header = new ListItem();
      header.type = 1;
      header.categoryId = entry.getKey();
      items.add(header);

      for (Exercise exercise : entry.getValue()) {
        ListItem item = new ListItem();
        item.type = 2;
        item.exercise = exercise;
        items.add(item);
      }
    }
    return items;
  }

  private void setupActionBar() {
    ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
    if (actionBar == null) return;

    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);

    actionBar.setCustomView(R.layout.item_action);
    // The custom view is cast to Button and its parent to Toolbar, so item_action must inflate to
    // a single Button placed directly in the toolbar.
    Button actionButton = (Button)actionBar.getCustomView();
    actionButton.setText(R.string.add);
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finishWithSelection();
      }
    });

    // Apply the toolbar inset around the custom action view.
    Toolbar actionBarParent = (Toolbar)actionButton.getParent();
    int inset = getResources().getDimensionPixelSize(R.dimen.toolbar_inset);
    actionBarParent.setContentInsetsAbsolute(inset, inset);
  }

  private void showExerciseInfo(Exercise exercise) {
    ExerciseDetailDialog dialog = ExerciseDetailDialog.newInstance(exercise);
    dialog.showDialog(getFragmentManager(), "dialog");
  }

  private void finishWithSelection() {
    // Reads the picks from the adapter rather than from selectedExercises, and returns them under
    // the "exercises" key together with RESULT_OK.
    ArrayList<Exercise> selection = adapter.getSelectedExercises();
    Intent data = new Intent();
    data.putParcelableArrayListExtra("exercises", selection);
    getActivity().setResult(Activity.RESULT_OK, data);
    getActivity().finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    exerciseDatabase = ExerciseSetProvider.getInstance(getContext());
    items = buildItems(exerciseDatabase.getExercisesByCategory());
    if (savedInstanceState != null) {
      selectedExercises = savedInstanceState.getParcelableArrayList("selected");
    }
    // setupActionBar runs here, before the fragment's view exists, because it only needs the host
    // activity's action bar.
    setupActionBar();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_add_exercises, container, false);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up closes the screen without setting a result, so the caller gets no "exercises" extra.
      getActivity().finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves what the adapter currently holds under "selected", the key onCreate reads back.
    outState.putParcelableArrayList("selected", adapter.getSelectedExercises());
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    adapter = new ExerciseSelectionAdapter(getContext(), items, selectedExercises);
    adapter.setOnExerciseClickListener(new ExerciseSelectionAdapter.OnExerciseClickListener() {
      @Override public void onExerciseClick(Exercise exercise) {
        showExerciseInfo(exercise);
      }
    });
    recyclerView.setAdapter(adapter);
  }
}
