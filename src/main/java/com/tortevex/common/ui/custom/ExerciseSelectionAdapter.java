/*
 * The exercise list of the add-exercises screen: section headers and exercise rows, as in the
 * exercise list, where tapping a row ticks or unticks its exercise and tapping the thumbnail
 * reports the exercise to the OnExerciseClickListener. Picks are kept in the given list in the
 * order they were made, so getSelectedExercises returns them in that order.
 */
package com.tortevex.common.ui.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.ui.exercises.ListItem;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExerciseSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public interface OnExerciseClickListener {
    void onExerciseClick(Exercise exercise);
  }

  public static class CategoryViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;

    public CategoryViewHolder(View itemView) {
      super(itemView);

      titleView = (TextView)itemView.findViewById(R.id.title);
    }
  }

  public static class ExerciseViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    ImageView thumbnailView;
    CheckBox checkBox;

    public ExerciseViewHolder(View itemView) {
      super(itemView);

      titleView = (TextView)itemView.findViewById(R.id.title);
      thumbnailView = (ImageView)itemView.findViewById(R.id.thumbnail);
      checkBox = (CheckBox)itemView.findViewById(R.id.check);
    }
  }

  // The item types AddExercisesFragment gives its ListItems.
  private static final int VIEW_CATEGORY = 1;
  private static final int VIEW_EXERCISE = 2;

  private Context context;
  private List<ListItem> items;
  private OnExerciseClickListener listener;
  /**
   * The caller's own list, held by reference and not copied, so picks made here show in the
   * caller's list and getSelectedExercises returns that same object.
   */
  private ArrayList<Exercise> selectedExercises;

  public ExerciseSelectionAdapter(Context context, List<ListItem> items,
      ArrayList<Exercise> selectedExercises) {
    this.context = context;
    this.items = items;
    this.selectedExercises = selectedExercises;
  }

  /**
   * Returns the live list that row taps keep editing, not a snapshot; a caller that keeps it sees
   * later picks too.
   */
  public ArrayList<Exercise> getSelectedExercises() {
    return selectedExercises;
  }

  public void setOnExerciseClickListener(OnExerciseClickListener listener) {
    this.listener = listener;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * The row type comes straight from the item, so the holder onCreateViewHolder builds for this
   * position is the one onBindViewHolder casts to.
   */
  @Override public int getItemViewType(int position) {
    return items.get(position).type;
  }

  /**
   * Holders are recycled across positions, so every exercise-row view is reset here: title,
   * thumbnail, tick and both click listeners.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ListItem item = items.get(position);
    switch (item.type) {
      // The header text comes from the item's categoryId, passed to setText as it stands.
      case VIEW_CATEGORY:
        ((CategoryViewHolder)holder).titleView.setText(item.categoryId);
        break;
      case VIEW_EXERCISE:
        final ExerciseViewHolder exerciseHolder = (ExerciseViewHolder)holder;
        exerciseHolder.titleView.setText(item.exercise.getName(context));
        // Glide clears any earlier load on this ImageView, so a recycled row never shows the
        // previous row's thumbnail.
        Glide.with(context)
            .load(item.exercise.getThumbnailRes())
            .apply(new RequestOptions().centerCrop())
            .into(exerciseHolder.thumbnailView);
        // The tick is read from the list on every bind; without this a reused row would keep the
        // tick of the exercise it showed before.
        exerciseHolder.checkBox.setChecked(selectedExercises.contains(item.exercise));
        // A new listener replaces the old one on each bind, so a tap acts on the exercise now at
        // this position.
        exerciseHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // remove returns false when the exercise was not picked, and only then is it appended.
            // The first tap on an exercise adds it and the second removes it.
            if (!selectedExercises.remove(item.exercise)) {
              selectedExercises.add(item.exercise);
            }
            // The box is set from the list after the change, so it always shows what the list now
            // holds.
            exerciseHolder.checkBox.setChecked(selectedExercises.contains(item.exercise));
          }
        });
        exerciseHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            listener.onExerciseClick(item.exercise);
          }
        });
        break;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    // Only VIEW_CATEGORY gets a header row; every other type, VIEW_EXERCISE included, gets a
    // selectable exercise row.
    if (viewType == VIEW_CATEGORY) {
      return new CategoryViewHolder(inflater.inflate(R.layout.item_exercise_category, parent, false));
    }
    return new ExerciseViewHolder(inflater.inflate(R.layout.item_exercise_selectable, parent, false));
  }
}
