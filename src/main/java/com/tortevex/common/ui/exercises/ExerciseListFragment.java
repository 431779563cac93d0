/*
 * Lists exercises in a RecyclerView through ExerciseAdapter and opens ExerciseDetailDialog for the
 * tapped exercise. The "exercise_set" argument chooses between two modes. With a set, it shows
 * that workout's exercises as a flat list taken from the "workout_exercises" argument and sets the
 * action bar title. Without one, it shows the whole catalog grouped under category headers. The
 * list is rebuilt in onViewCreated each time the view is created.
 */
package com.tortevex.common.ui.exercises;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.exercises.ExerciseSetProvider;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExerciseListFragment extends Fragment {
    private ExerciseSet exerciseSet;
    private int duration;
    private ExerciseSetProvider catalog;

    /**
     * Builds one exercise row per slot, in slot order, with no headers, so slots that repeat an
     * exercise give repeated rows.
     */
    private List<ListItem> buildWorkoutItems(List<ExerciseSlot> exercises) {
        List<ListItem> items = new ArrayList<>();
        for (ExerciseSlot exerciseSlot : exercises) {
            ListItem item = new ListItem();
            item.type = ListItem.TYPE_EXERCISE;
            item.exercise = exerciseSlot.getExercise();
            items.add(item);
        }
        return items;
    }

    /**
     * Emits a header followed by that category's exercises. For example, {1: {a, b}, 2: {c}} gives
     * header 1, a, b, header 2, c. The order follows the map's and the sets' iteration order.
     */
    private List<ListItem> buildSetItems(Map<Integer, Set<Exercise>> exercisesByCategory) {
        List<ListItem> items = new ArrayList<>();

        for (Map.Entry<Integer, Set<Exercise>> categoryExercises : exercisesByCategory.entrySet()) {
            ListItem item = new ListItem();
            item.type = ListItem.TYPE_CATEGORY;
            item.categoryId = categoryExercises.getKey();
            items.add(item);

            for (Exercise exercise : categoryExercises.getValue()) {
                item = new ListItem();
                item.type = ListItem.TYPE_EXERCISE;
                item.exercise = exercise;
                items.add(item);
            }
        }
        return items;
    }

    private void showExerciseDetail(Exercise exercise) {
        ExerciseDetailDialog dialog = ExerciseDetailDialog.newInstance(exercise);
        // Uses the child fragment manager so the dialog is attached to this fragment rather than
        // to the activity.
        dialog.showDialog(getChildFragmentManager(), "dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catalog = ExerciseSetProvider.getInstance(getContext());

        // Without arguments, exerciseSet stays null and duration stays 0, which selects catalog
        // mode.
        if (getArguments() != null) {
            exerciseSet = (ExerciseSet) getArguments().getSerializable("exercise_set");
            duration = getArguments().getInt("duration");
        }
        if (exerciseSet != null) {
            // This cast requires the host activity to be an AppCompatActivity.
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(exerciseSet.getTitleRes());
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        List<ListItem> items;
        if (exerciseSet != null) {
            // This list is read only in set mode and is iterated directly, so the caller must
            // supply it together with "exercise_set".
            List<ExerciseSlot> workoutExercises = getArguments().getParcelableArrayList("workout_exercises");
            items = buildWorkoutItems(workoutExercises);
        } else {
            items = buildSetItems(catalog.getExercisesByCategory());
        }
        ExerciseAdapter adapter = new ExerciseAdapter(getContext(), items);
        rv.setAdapter(adapter);
        adapter.setOnExerciseClickListener(new ExerciseAdapter.OnExerciseClickListener() {
            @Override
            public void onExerciseClick(Exercise exercise) {
                showExerciseDetail(exercise);
            }
        });
    }

}
