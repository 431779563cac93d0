/*
 * Screen where the user picks a workout length before starting either an exercise set or a custom
 * workout passed in as arguments. For exercise sets it regenerates the exercise list through
 * ExerciseSetProvider whenever the duration or the randomize switch changes, so the exercises
 * field always matches the current choice. Start hands the set, the custom workout, the duration
 * and that list to WorkoutActivity and closes this screen. Preview opens the same list in
 * ExerciseListActivity.
 */
package com.tortevex.common.ui.time;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.ui.exercises.ExerciseListActivity;
import com.tortevex.common.ui.workout.WorkoutActivity;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.core.ui.time.DurationPickerView;
import com.tortevex.exercises.ExerciseSetProvider;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;

public class TimePickerFragment extends Fragment {

	private ExerciseSet exerciseSet;
	private CustomWorkout customWorkout;
	private ArrayList<ExerciseSlot> exercises;
	private ExerciseSetProvider workoutGenerator;
	private AppPreferences appPreferences;

	private DurationPickerView durationPicker;
	private SwitchCompat randomizeSwitch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments there is nothing to pick a time for, so the host activity is closed
		// and no fields are set up.
		if (getArguments() == null) {
			getActivity().finish();
			return;
		}
		workoutGenerator = ExerciseSetProvider.getInstance(getContext());
		appPreferences = new AppPreferences(getContext());
		exerciseSet = (ExerciseSet) getArguments().getSerializable("exercise_set");
		customWorkout = (CustomWorkout) getArguments().getSerializable("custom_workout");
		// Preloads exercises for 5, the picker's starting value set in onViewCreated, using the
		// saved randomize choice.
		loadExercises(5, appPreferences.isRandomized());
		setupActionBar();
	}

	private void setupActionBar() {
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			if (exerciseSet != null) {
				actionBar.setTitle(exerciseSet.getTitleRes());
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setCustomView(R.layout.item_action);
				Button btnPreview = (Button) actionBar.getCustomView();
				btnPreview.setText(R.string.preview);
				btnPreview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openExerciseList();
					}
				});
				// The custom view sits directly in the Toolbar, whose content insets are set to
				// the toolbar_inset dimension on both sides.
				Toolbar parent = (Toolbar) btnPreview.getParent();
				int padding = getResources().getDimensionPixelSize(R.dimen.toolbar_inset);
				parent.setContentInsetsAbsolute(padding, padding);
			} else if (customWorkout != null) {
				actionBar.setTitle(customWorkout.title);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_time_picker, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments onCreate has closed the activity and set nothing up.
		if (getArguments() == null) {
			return;
		}
		durationPicker = (DurationPickerView) view.findViewById(R.id.duration_picker);
		durationPicker.setMinutes(5);
		durationPicker.setOnDurationSelectedListener(new DurationPickerView.OnDurationSelectedListener() {
			@Override
			public void onDurationSelected(int minutes) {
				// The picked minutes go through loadExercises, which multiplies them by 60, so a pick
				// of 5 asks the generator for 300; a pick of 0 stands for 60.
				loadExercises(getSelectedDuration(), randomizeSwitch.isChecked());
			}
		});
		Button btnStart = (Button) view.findViewById(R.id.btn_start);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startWorkout(getSelectedDuration());
			}
		});
		View containerRandomize = view.findViewById(R.id.container_randomize);
		// Randomizing is offered only for exercise sets whose provider reports isCompleted; the
		// non-short-circuit & evaluates both operands.
		boolean randomizeVisible = (workoutGenerator.isCompleted() & (exerciseSet != null));
		containerRandomize.setVisibility(randomizeVisible ? View.VISIBLE : View.GONE);
		// adjust margins
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) durationPicker.getLayoutParams();
		// When the randomize row is hidden, the picker takes a timer_margin bottom margin to fill
		// the space.
		lp.bottomMargin = randomizeVisible ? 0 : getResources().getDimensionPixelSize(R.dimen.timer_margin);
		durationPicker.setLayoutParams(lp);

		randomizeSwitch = (SwitchCompat) view.findViewById(R.id.switch_randomize);
		// Setting the initial state before attaching the listener avoids a regeneration and a
		// redundant preference write on creation.
		randomizeSwitch.setChecked(appPreferences.isRandomized());
		randomizeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				appPreferences.setRandomize(isChecked);
				loadExercises(getSelectedDuration(), isChecked);
			}
		});
		TextView labelRandomize = (TextView) view.findViewById(R.id.label_randomize);
		labelRandomize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling fires the switch's change listener, so tapping the label saves and
				// regenerates just like tapping the switch.
				randomizeSwitch.toggle();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		durationPicker.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		durationPicker.pause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.list) {
			openExerciseList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void startWorkout(int duration) {
		Intent intent = new Intent(getActivity(), WorkoutActivity.class);
		intent.putExtra("exercise_set", exerciseSet);
		intent.putExtra("custom_workout", customWorkout);
		intent.putExtra("duration", duration);
		if (exerciseSet != null) {
			// The randomize flag is sent only for exercise sets.
			intent.putExtra("randomize", randomizeSwitch.isChecked());
		}
		// For a custom workout, exercises was never generated, so this extra is null.
		intent.putParcelableArrayListExtra("challenge_exercises", exercises);
		startActivity(intent);
		// Finishing removes the picker from the back stack, so returning from the workout skips
		// it.
		getActivity().finish();
	}

	private void loadExercises(int minutes, boolean randomize) {
		if (exerciseSet != null) {
			// Custom workouts leave exercises untouched; the returned list is cast to ArrayList so
			// it can travel as a parcelable list extra.
			exercises = (ArrayList<ExerciseSlot>) workoutGenerator.generateWorkout(exerciseSet, minutes * 60, randomize);
		}
	}

	private void openExerciseList() {
		Intent exerciseListIntent = new Intent(getActivity(), ExerciseListActivity.class);
		exerciseListIntent.putExtra("exercise_set", exerciseSet);
		exerciseListIntent.putExtra("duration", getSelectedDuration());
		exerciseListIntent.putParcelableArrayListExtra("workout_exercises", exercises);
		startActivity(exerciseListIntent);
	}

	private int getSelectedDuration() {
		final int minutes = durationPicker.getMinutes();
		// A picker value of 0 is reported as 60 and any other value as is, so 0 gives 60 and 7
		// gives 7.
		return (minutes == 0) ? 60 : minutes;
	}
}
