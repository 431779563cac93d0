/*
 * Drives the workout editor list: position 0 is a header with the title field and three spinners
 * for exercise duration, rest frequency and rest duration. Every later position is one exercise,
 * stored at index position - 1. Every edit is reported to an EditWorkoutListener rather than
 * written into the workout, which is only read to fill the header. As an ItemTouchListener, the
 * adapter removes exercises on swipe and reorders them on drag in the list given to setExercises.
 * setWorkout and setListener must be called before the header is created or any input arrives.
 */
package com.tortevex.common.ui.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortevex.common.data.CustomWorkout;
import com.tortevex.common.data.Exercise;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ItemTouchListener {

  /**
   * Receives every change made in the list; the adapter keeps only its exercise list up to date
   * and never writes to the workout itself.
   */
  public interface EditWorkoutListener {
    void onDragHandleTouched(ExerciseViewHolder holder);

    void onExerciseClicked(Exercise exercise);

    void onExerciseDurationChanged(int exerciseDuration);

    void onExercisesChanged();

    void onOrderChanged();

    void onRestDurationChanged(int duration);

    void onRestFrequencyChanged(int restFrequency);

    void onTitleChanged(String title);
  }

  public static class ExerciseViewHolder extends RecyclerView.ViewHolder {
    View handleView;

    ImageView thumbnailView;
    TextView titleView;

    public ExerciseViewHolder(View itemView) {
      super(itemView);

      titleView = (TextView)itemView.findViewById(R.id.title);
      thumbnailView = (ImageView)itemView.findViewById(R.id.thumbnail);
      handleView = itemView.findViewById(R.id.handle);
    }
  }

  public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    EditText titleEditText;
    Spinner durationSpinner;
    Spinner restFrequencySpinner;
    Spinner restDurationSpinner;

    public HeaderViewHolder(View itemView) {
      super(itemView);

      titleEditText = (EditText)itemView.findViewById(R.id.title);
      durationSpinner = (Spinner)itemView.findViewById(R.id.spinner_exercise_duration);
      restFrequencySpinner = (Spinner)itemView.findViewById(R.id.spinner_rest_frequency);
      restDurationSpinner = (Spinner)itemView.findViewById(R.id.spinner_rest_duration);
    }
  }

  private static final int VIEW_HEADER = 0;
  private static final int VIEW_EXERCISE = 1;

  private Context context;
  /**
   * Indexed by adapter position minus one, because the header occupies position 0.
   */
  private List<Exercise> exercises = new ArrayList<>();
  private EditWorkoutListener listener;

  private CustomWorkout workout;
  /**
   * Set by markTitleError and cleared by the next header bind, so the error is shown once per
   * call.
   */
  private boolean showTitleError;

  public EditWorkoutAdapter(Context context) {
    this.context = context;
  }

  /**
   * Linear search that returns the first matching index, or -1 when the value is missing.
   */
  private int indexOf(int[] haystack, int needle) {
    for (int i = 0; i < haystack.length; i++) {
      if (haystack[i] == needle) {
        return i;
      }
    }
    return -1;
  }

  private String[] formatValues(int resource, int[] values) {
    String[] formatted = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      formatted[i] = context.getResources().getString(resource, values[i]);
    }
    return formatted;
  }

  /**
   * Passes each value both as the plural quantity and as the format argument, so the value picks
   * the plural form and also appears in the text.
   */
  private String[] formatPluralValues(int resource, int[] values) {
    String[] formatted = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      formatted[i] = context.getResources().getQuantityString(resource, values[i], values[i]);
    }
    return formatted;
  }

  public void markTitleError() {
    showTitleError = true;
    // Rebinds only position 0, the header, which is where the flag is read.
    notifyItemChanged(0);
  }

  @Override public void onItemSwiped(int position) {
    // Adapter position 1 is exercises index 0, hence the minus one.
    exercises.remove(position - 1);
    notifyItemRemoved(position);
    listener.onExercisesChanged();
  }

  @Override public void onItemMoved(int fromPosition, int toPosition) {
    // Moves the item one step at a time by adjacent swaps on list indices (position - 1). Moving
    // from position 1 to 3 swaps indices 0 and 1, then 1 and 2, so the exercise that was at index
    // 0 ends at index 2 and the others shift up by one. The else branch does the same downwards.
    if (fromPosition < toPosition) {
      for (int i = fromPosition - 1; i < toPosition - 1; i++) {
        Collections.swap(exercises, i, i + 1);
      }
    } else {
      for (int i = fromPosition - 1; i > toPosition - 1; i--) {
        Collections.swap(exercises, i, i - 1);
      }
    }
    notifyItemMoved(fromPosition, toPosition);
    listener.onOrderChanged();
  }

  public void setWorkout(CustomWorkout workout) {
    this.workout = workout;
  }

  public void setListener(EditWorkoutListener listener) {
    this.listener = listener;
  }

  /**
   * Keeps the caller's list rather than a copy, so swipes and moves change that same list.
   */
  public void setExercises(List<Exercise> exercises) {
    this.exercises = exercises;
  }

  @Override public int getItemCount() {
    // One extra slot for the header, so an empty exercise list still shows the header.
    return exercises.size() + 1;
  }

  @Override public int getItemViewType(int position) {
    return (position == 0) ? VIEW_HEADER : VIEW_EXERCISE;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case VIEW_HEADER:
        final HeaderViewHolder headerHolder = (HeaderViewHolder)holder;

        // Set title.
        headerHolder.titleEditText.setText(workout.title);
        // Show error.
        if (showTitleError) {
          headerHolder.titleEditText.setError(context.getString(R.string.workout_title_required));
          // Clearing the flag right after use means a later rebind, such as after scrolling, does
          // not show the error again.
          showTitleError = false;
        }

        // Set durations.
        final int[] durations = context.getResources().getIntArray(R.array.exercise_duration_values);
        // Labels are built from the same int array the listener indexes, so spinner position i
        // always maps to durations[i].
        String[] durationLabels = formatValues(R.string.duration_value_in_seconds, durations);
        ArrayAdapter<String> durationAdapter =
            new ArrayAdapter<>(context, R.layout.item_spinner, durationLabels);
        durationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        headerHolder.durationSpinner.setAdapter(durationAdapter);
        headerHolder.durationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
              long id) {
            listener.onExerciseDurationChanged(durations[position]);
          }

          @Override public void onNothingSelected(AdapterView<?> parent) {
          }
        });
        // The spinner starts at the entry equal to the workout's stored duration, which is
        // expected to be one of the array values.
        int durationIndex = indexOf(durations, workout.exerciseDuration);
        headerHolder.durationSpinner.setSelection(durationIndex);

        // Set rest frequencies.
        final int[] frequencies = context.getResources().getIntArray(R.array.rest_frequency_values);
        String[] frequencyLabels = formatPluralValues(R.plurals.every_y_exercises, frequencies);
        // The entry whose value is 0 gets the no-rests label instead of a plural; the array must
        // contain 0, otherwise indexOf returns -1 and this assignment throws.
        frequencyLabels[indexOf(frequencies, 0)] = context.getResources().getString(R.string.no_rests);
        ArrayAdapter<String> frequencyAdapter =
            new ArrayAdapter<>(context, R.layout.item_spinner, frequencyLabels);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        headerHolder.restFrequencySpinner.setAdapter(frequencyAdapter);
        headerHolder.restFrequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
              long id) {
            listener.onRestFrequencyChanged(frequencies[position]);
            // The rest duration spinner can be changed only while rests are on, that is, while the
            // chosen frequency is above 0.
            headerHolder.restDurationSpinner.setEnabled(frequencies[position] > 0);
          }

          @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
        int frequencyIndex = indexOf(frequencies, workout.restFrequency);
        headerHolder.restFrequencySpinner.setSelection(frequencyIndex);

        // Set rest durations.
        final int[] restDurations = context.getResources().getIntArray(R.array.rest_duration_values);
        String[] restDurationLabels = formatValues(R.string.duration_value_in_seconds, restDurations);
        ArrayAdapter<String> restDurationAdapter =
            new ArrayAdapter<>(context, R.layout.item_spinner, restDurationLabels);
        restDurationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        headerHolder.restDurationSpinner.setAdapter(restDurationAdapter);
        headerHolder.restDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override public void onItemSelected(AdapterView<?> parent, View view, int position,
              long id) {
            listener.onRestDurationChanged(restDurations[position]);
          }

          @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
        int restDurationIndex = indexOf(restDurations, workout.restDuration);
        headerHolder.restDurationSpinner.setSelection(restDurationIndex);
        break;
      case VIEW_EXERCISE:
        final ExerciseViewHolder exerciseHolder = (ExerciseViewHolder)holder;
        final Exercise exercise = exercises.get(position - 1);
        exerciseHolder.titleView.setText(exercise.getName(context));
        // Loads the row thumbnail with Glide from the value that exercise.getThumbnailRes() returns.
        Glide.with(context)
            .load(exercise.getThumbnailRes())
            .apply(new RequestOptions().centerCrop())
            .into(exerciseHolder.thumbnailView);
        // Tapping the thumbnail, not the whole row, reports the exercise through
        // onExerciseClicked.
        exerciseHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            listener.onExerciseClicked(exercise);
          }
        });

        exerciseHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
          @Override public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only the initial press reports the holder; returning false leaves the event
            // unconsumed, so the view still gets its normal touch handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
              listener.onDragHandleTouched(exerciseHolder);
            }
            return false;
          }
        });
        break;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Stays null for any view type other than the two defined ones.
    RecyclerView.ViewHolder holder = null;
    View itemView;

    switch (viewType) {
      case VIEW_HEADER:
        itemView = inflater.inflate(R.layout.item_edit_workout_header, parent, false);
        HeaderViewHolder headerHolder = new HeaderViewHolder(itemView);
        holder = headerHolder;
        // If empty, request focus for title edit text.
        if (TextUtils.isEmpty(workout.title)) {
          headerHolder.titleEditText.requestFocus();
        }
        // Handle title edits.
        headerHolder.titleEditText.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
          }

          @Override public void afterTextChanged(Editable s) {
            // Every text change is passed on whole through onTitleChanged, including the one from
            // setText during binding.
            listener.onTitleChanged(s.toString());
          }
        });
        break;
      case VIEW_EXERCISE:
        itemView = inflater.inflate(R.layout.item_exercise_sortable, parent, false);
        holder = new ExerciseViewHolder(itemView);
        break;
    }

    return holder;
  }
}
