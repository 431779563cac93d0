/*
 * Shows the user's custom workouts and handles creating, editing, starting and deleting them.
 * onCreate builds the repository and the premium check, and onViewCreated wires the list, the add
 * button and the adapter callbacks. onActivityCreated then loads the workouts once those views
 * exist. The editor is opened for a result with request code 10, for both new and existing
 * workouts, and a RESULT_OK reply reloads the whole list. Deletes go through a popup menu and then
 * a confirmation dialog.
 */
package com.tortevex.common.ui.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.WorkoutRepository;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.ui.premium.PremiumActivity;
import com.tortevex.common.ui.time.TimePickerActivity;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.exercises.ExerciseSetProvider;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class CustomWorkoutsFragment extends Fragment {

  private CustomWorkoutAdapter adapter;
  private FloatingActionButton addButton;
  private View emptyView;
  private PremiumManager premiumManager;
  private ExerciseSetProvider exerciseDatabase;
  private RecyclerView recyclerView;
  private WorkoutRepository workoutRepository;
  /**
   * After reloadWorkouts this is the same list object the adapter holds, so removing an item from
   * it here also removes the row the adapter sees.
   */
  private List<CustomWorkout> workouts = new ArrayList<>();

  private void reloadWorkouts() {
    // Replaces the list wholesale from the repository, redraws every row and then syncs the empty
    // view; the adapter and emptyView must already exist.
    workouts = workoutRepository.getAllWorkouts();
    adapter.setWorkouts(workouts);
    adapter.notifyDataSetChanged();
    updateEmptyView();
  }

  private void showWorkoutMenu(View view, final CustomWorkout workout) {
    PopupMenu popup = new PopupMenu(getContext(), view);
    popup.inflate(R.menu.custom_workout_popup);
    popup.setGravity(Gravity.END);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.delete:
            // Delete is the only handled item; any other item returns false, meaning the click was
            // not handled here.
            confirmDelete(workout);
            return true;
        }
        return false;
      }
    });
    popup.show();
  }

  private void openEditor(CustomWorkout workout) {
    Intent intent = new Intent(getActivity(), EditWorkoutActivity.class);
    intent.putExtra("custom_workout", workout);
    // Request code 10 is the one onActivityResult checks before reloading the list.
    startActivityForResult(intent, 10);
  }

  private void updateEmptyView() {
    emptyView.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
  }

  private void startWorkout(CustomWorkout workout) {
    Intent intent = new Intent(getActivity(), TimePickerActivity.class);
    intent.putExtra("custom_workout", workout);
    // Started without a result, so running a workout never triggers a reload here.
    startActivity(intent);
  }

  private void openNewWorkout() {
    Intent intent = new Intent(getActivity(), EditWorkoutActivity.class);
    startActivityForResult(intent, 10);
  }

  private void confirmDelete(final CustomWorkout workout) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.delete);
    builder.setMessage(R.string.delete_custom_workout_confirmation);
    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        deleteWorkout(workout);
      }
    });
    builder.setNegativeButton(R.string.cancel, null);
    builder.show();
  }

  private void openPremium() {
    Intent intent = new Intent(getActivity(), PremiumActivity.class);
    startActivity(intent);
  }

  private void deleteWorkout(CustomWorkout workout) {
    // Removes the stored workout first, then the local entry. indexOf needs the passed workout to
    // still be in workouts, which holds when it came from this adapter's callbacks. The position
    // is found before removal so that notifyItemRemoved animates the right row.
    workoutRepository.deleteWorkout(workout.workoutId);
    int position = workouts.indexOf(workout);
    workouts.remove(position);
    adapter.notifyItemRemoved(position);
    updateEmptyView();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Loading waits until here because reloadWorkouts needs the adapter and empty view created in
    // onViewCreated.
    reloadWorkouts();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 10:
        // Any result other than RESULT_OK leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
          reloadWorkouts();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The repository is built from the app database and the exercise set provider.
    AppDatabase appDatabase = AppDatabase.getInstance(getContext());
    exerciseDatabase = ExerciseSetProvider.getInstance(getContext());
    workoutRepository = new WorkoutRepository(appDatabase, exerciseDatabase);
    premiumManager = new PremiumManager(getContext());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_custom_workouts, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
    addButton = (FloatingActionButton)view.findViewById(R.id.fab);
    emptyView = view.findViewById(R.id.empty);

    addButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A non-premium user who already has as many workouts as the free limit is sent to the
        // premium screen instead; for example, with a limit of 3 and 3 workouts listed, the add
        // button opens PremiumActivity.
        if (!premiumManager.isPremium()
            && adapter.getItemCount() >= PremiumManager.getFreeCustomWorkoutCount()) {
          openPremium();
        } else {
          openNewWorkout();
        }
      }
    });

    adapter = new CustomWorkoutAdapter(getContext());
    adapter.setListener(new CustomWorkoutAdapter.CustomWorkoutListener() {
      @Override public void onMoreClick(View view, CustomWorkout customWorkout) {
        showWorkoutMenu(view, customWorkout);
      }

      @Override public void onItemClick(CustomWorkout customWorkout) {
        startWorkout(customWorkout);
      }

      @Override public void onEditClick(CustomWorkout customWorkout) {
        openEditor(customWorkout);
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
  }
}
