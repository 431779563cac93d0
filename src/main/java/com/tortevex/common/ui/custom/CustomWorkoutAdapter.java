/*
 * Lists saved custom workouts as cards showing the title, a bold exercise count and a bold cycle
 * duration. The owner supplies the list through setWorkouts and a CustomWorkoutListener through
 * setListener. Each card's start button and body report onItemClick, the edit button reports
 * onEditClick, and the more button reports onMoreClick with the tapped view. The RecyclerView
 * overrides only delegate to inflateViewHolder and bindViewHolder.
 */
package com.tortevex.common.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevex.common.data.CustomWorkout;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class CustomWorkoutAdapter extends RecyclerView.Adapter {

  public interface CustomWorkoutListener {
    void onEditClick(CustomWorkout customWorkout);

    void onItemClick(CustomWorkout customWorkout);

    void onMoreClick(View view, CustomWorkout customWorkout);
  }

  public class CustomWorkoutViewHolder extends RecyclerView.ViewHolder {
    TextView durationView;
    TextView exercisesView;
    View editButton;
    View moreButton;
    View startButton;
    TextView titleView;

    public CustomWorkoutViewHolder(View itemView) {
      super(itemView);

      titleView = (TextView)itemView.findViewById(R.id.title);
      exercisesView = (TextView)itemView.findViewById(R.id.exercises);
      durationView = (TextView)itemView.findViewById(R.id.duration);
      startButton = itemView.findViewById(R.id.btn_start);
      editButton = itemView.findViewById(R.id.btn_edit);
      moreButton = itemView.findViewById(R.id.more);
    }
  }

  private Context context;
  private CustomWorkoutListener listener;
  private List<CustomWorkout> workouts;

  /**
   * Starts with an empty list, so getItemCount returns 0 until setWorkouts is called.
   */
  public CustomWorkoutAdapter(Context context) {
    this.workouts = new ArrayList<>();
    this.context = context;
  }

  /**
   * Formats seconds as minutes and adds zero-padded seconds only when there are any: 90 gives
   * "1:30", 65 gives "1:05", and 120 gives just "2".
   */
  private String formatDuration(int durationSeconds) {
    int mins = durationSeconds / 60;
    int secs = durationSeconds % 60;
    String secsStr = (secs < 10) ? ("0" + secs) : (secs + "");
    return (secs > 0) ? (mins + ":" + secsStr) : (mins + "");
  }

  public CustomWorkoutViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.item_custom_workout, parent, false);
    return new CustomWorkoutViewHolder(view);
  }

  public void setListener(CustomWorkoutListener listener) {
    this.listener = listener;
  }

  public void bindViewHolder(CustomWorkoutViewHolder holder, int position) {
    final CustomWorkout workout = workouts.get(position);
    holder.titleView.setText(workout.title);
    // Add span.
    String exercisesStr = String.valueOf(workout.exerciseCount);
    String durationStr = formatDuration(workout.cycleDuration);
    Spannable exercises =
        new SpannableString(context.getString(R.string.x_exercises, exercisesStr));
    Spannable duration =
        new SpannableString(context.getString(R.string.cycle_duration, durationStr));
    // The bold span covers the first exercisesStr.length() characters, so it lands on the number
    // only if the x_exercises string starts with its argument; the same holds for cycle_duration
    // on the next line.
    exercises.setSpan(new StyleSpan(Typeface.BOLD), 0, exercisesStr.length(), 0);
    duration.setSpan(new StyleSpan(Typeface.BOLD), 0, durationStr.length(), 0);
    holder.exercisesView.setText(exercises);
    holder.durationView.setText(duration);

    // Each click handler reads the listener field at click time, so setListener must have been
    // called before any tap; the start button and the whole card both report onItemClick.
    holder.startButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onItemClick(workout);
      }
    });
    holder.editButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onEditClick(workout);
      }
    });
    holder.moreButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onMoreClick(v, workout);
      }
    });
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onItemClick(workout);
      }
    });
  }

  /**
   * Keeps the caller's list as it is and does not notify, so the caller must call a notify method
   * afterwards, and later changes to that list show up in this adapter.
   */
  public void setWorkouts(List<CustomWorkout> workouts) {
    this.workouts = workouts;
  }

  @Override public int getItemCount() {
    return workouts.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates CustomWorkoutViewHolder.
    bindViewHolder((CustomWorkoutViewHolder)holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }
}
