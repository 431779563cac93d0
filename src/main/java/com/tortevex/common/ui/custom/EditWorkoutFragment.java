/*
 * The workout editor that EditWorkoutActivity hosts. It edits the workout given as the
 * "custom_workout" argument, or a new one with default values when there is none, in an
 * EditWorkoutAdapter list that reports every change back here. Exercises come from the
 * add-exercises screen, opened for a result, and are reordered by dragging their handle and
 * removed by swiping. Save refuses an empty title; otherwise it stores the workout and finishes
 * with RESULT_OK. Back leaves at once unless something was changed, in which case it asks first.
 */
package com.tortevex.common.ui.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.WorkoutRepository;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.ui.exercises.ExerciseDetailDialog;
import com.tortevex.exercises.ExerciseSetProvider;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;

public class EditWorkoutFragment extends Fragment
    implements EditWorkoutAdapter.EditWorkoutListener {

  /**
   * Lets the exercise rows, never the header, be dragged up and down and swiped away to either
   * side, and passes each step on to the ItemTouchListener. Drags start from the row's handle
   * only.
   */
  private static class TouchCallback extends ItemTouchHelper.Callback {
    private ItemTouchListener listener;

    TouchCallback(ItemTouchListener listener) {
      this.listener = listener;
    }

    @Override public int getMovementFlags(RecyclerView recyclerView,
        RecyclerView.ViewHolder viewHolder) {
      if (viewHolder instanceof EditWorkoutAdapter.HeaderViewHolder) {
        return 0;
      }
      return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
          ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override public boolean canDropOver(RecyclerView recyclerView,
        RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
      return !(target instanceof EditWorkoutAdapter.HeaderViewHolder);
    }

    @Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
        RecyclerView.ViewHolder target) {
      listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
      return true;
    }

    @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
      listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override public boolean isLongPressDragEnabled() {
      return false;
    }
  }

  // A new workout starts with 30 s exercises and a 20 s rest after every 3; each value is one of
  // the spinner values in arrays.xml.
  private static final int DEFAULT_EXERCISE_DURATION = 30;
  private static final int DEFAULT_REST_FREQUENCY = 3;
  private static final int DEFAULT_REST_DURATION = 20;

  private EditWorkoutAdapter adapter;
  private ItemTouchHelper itemTouchHelper;
  private RecyclerView recyclerView;
  private WorkoutRepository workoutRepository;
  private CustomWorkout workout;
  /**
   * The list the adapter edits in place on swipes and drags.
   */
  private ArrayList<Exercise> exercises;
  /**
   * Set only by edits that differ from the values shown, since the header reports its own values
   * whenever it is bound.
   */
  private boolean changed;

  /**
   * Returns false when back may leave. With unsaved changes it asks first and returns true; the
   * dialog's discard button closes the screen.
   */
  public boolean handleBackPress() {
    if (!changed) {
      return false;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(R.string.discard_changes_confirmation);
    builder.setPositiveButton(R.string.custom_discard, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        getActivity().finish();
      }
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
    return true;
  }

  private void openAddExercises() {
    Intent intent = new Intent(getActivity(), AddExercisesActivity.class);
    startActivityForResult(intent, 10);
  }

  private void saveWorkout() {
    if (TextUtils.isEmpty(workout.title)) {
      recyclerView.scrollToPosition(0);
      adapter.markTitleError();
      return;
    }
    workoutRepository.saveWorkout(workout, exercises);
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 10:
        // Up leaves the add-exercises screen without a result, which adds nothing.
        if (resultCode == Activity.RESULT_OK) {
          ArrayList<Exercise> added = data.getParcelableArrayListExtra("exercises");
          exercises.addAll(added);
          adapter.notifyDataSetChanged();
          onExercisesChanged();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    workoutRepository = new WorkoutRepository(AppDatabase.getInstance(getContext()),
        ExerciseSetProvider.getInstance(getContext()));

    if (savedInstanceState != null) {
      workout = (CustomWorkout)savedInstanceState.getSerializable("custom_workout");
      exercises = savedInstanceState.getParcelableArrayList("exercises");
      changed = savedInstanceState.getBoolean("changed");
    } else if (getArguments() != null && getArguments().containsKey("custom_workout")) {
      workout = (CustomWorkout)getArguments().getSerializable("custom_workout");
      exercises = new ArrayList<>(workoutRepository.getWorkoutExercises(workout.workoutId));
    } else {
      workout = new CustomWorkout();
      workout.title = "";
      workout.exerciseDuration = DEFAULT_EXERCISE_DURATION;
      workout.restFrequency = DEFAULT_REST_FREQUENCY;
      workout.restDuration = DEFAULT_REST_DURATION;
      exercises = new ArrayList<>();
    }

    ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle((workout.workoutId > 0) ? R.string.edit_workout : R.string.new_workout);
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.edit_workout, menu);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_edit_workout, container, false);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.save:
        saveWorkout();
        return true;
      case android.R.id.home:
        // The close button acts as back, so unsaved changes are asked about too.
        getActivity().onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("custom_workout", workout);
    outState.putParcelableArrayList("exercises", exercises);
    outState.putBoolean("changed", changed);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    adapter = new EditWorkoutAdapter(getContext());
    adapter.setWorkout(workout);
    adapter.setExercises(exercises);
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);

    itemTouchHelper = new ItemTouchHelper(new TouchCallback(adapter));
    itemTouchHelper.attachToRecyclerView(recyclerView);

    view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openAddExercises();
      }
    });
  }

  // EditWorkoutListener

  @Override public void onDragHandleTouched(EditWorkoutAdapter.ExerciseViewHolder holder) {
    itemTouchHelper.startDrag(holder);
  }

  @Override public void onExerciseClicked(Exercise exercise) {
    ExerciseDetailDialog dialog = ExerciseDetailDialog.newInstance(exercise);
    dialog.showDialog(getFragmentManager(), "dialog");
  }

  @Override public void onExerciseDurationChanged(int exerciseDuration) {
    if (exerciseDuration != workout.exerciseDuration) {
      workout.exerciseDuration = exerciseDuration;
      changed = true;
    }
  }

  @Override public void onExercisesChanged() {
    changed = true;
  }

  @Override public void onOrderChanged() {
    changed = true;
  }

  @Override public void onRestDurationChanged(int duration) {
    if (duration != workout.restDuration) {
      workout.restDuration = duration;
      changed = true;
    }
  }

  @Override public void onRestFrequencyChanged(int restFrequency) {
    if (restFrequency != workout.restFrequency) {
      workout.restFrequency = restFrequency;
      changed = true;
    }
  }

  @Override public void onTitleChanged(String title) {
    if (!title.equals(workout.title)) {
      workout.title = title;
      changed = true;
    }
  }
}
