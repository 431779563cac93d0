/*
 * Shows a flat list of ListItem rows in a RecyclerView, mixing category header rows and exercise
 * rows. getItemViewType returns each item's type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder fills it. Header rows get a text from categoryId, and exercise
 * rows get a name, a Glide-loaded thumbnail and a divider. Taps on exercise rows go to the single
 * listener, which setOnExerciseClickListener must register before any row is tapped.
 */
package com.tortevex.common.ui.exercises;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortevex.common.data.Exercise;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference as given, and every position RecyclerView passes in indexes directly into
     * this list.
     */
    private List<ListItem> items;
    private OnExerciseClickListener listener;

    public ExerciseAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnExerciseClickListener(OnExerciseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value decides which holder class onCreateViewHolder builds, so each item's type
        // must be TYPE_CATEGORY or TYPE_EXERCISE.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ListItem item = items.get(position);
        switch (item.type) {
            case ListItem.TYPE_CATEGORY:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                // setText with an int treats categoryId as a string resource id, so it must name a
                // valid string resource.
                categoryViewHolder.title.setText(item.categoryId);
                break;

            case ListItem.TYPE_EXERCISE:
                ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;
                exerciseViewHolder.title.setText(item.exercise.getName(context));
                // A thumbnail id of 0 or less means there is none. Clearing the target cancels any
                // pending load and empties the image, so a recycled row does not keep the previous
                // exercise's picture.
                if (item.exercise.getThumbnailRes() > 0) {
                    Glide.with(context).load(item.exercise.getThumbnailRes()).apply(new RequestOptions().centerCrop())
                            .into(exerciseViewHolder.thumbnail);
                } else {
                    Glide.with(context).clear(exerciseViewHolder.thumbnail);
                }
                // The divider shows only when a next row exists and is also an exercise. For rows
                // [category, exercise, exercise, category, exercise], position 1 shows it, while
                // positions 2 and 4 hide it.
                exerciseViewHolder.divider.setVisibility(getItemCount() > position + 1
                        && getItemViewType(position + 1) == ListItem.TYPE_EXERCISE ? View.VISIBLE : View.GONE);
                exerciseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at click time rather than captured
                        // at bind, so it points at the row's current item even if rows moved since
                        // binding.
                        Exercise exercise = items.get(holder.getAdapterPosition()).exercise;
                        listener.onExerciseClick(exercise);
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case ListItem.TYPE_CATEGORY:
                v = inflater.inflate(R.layout.item_exercise_category, parent, false);
                return new CategoryViewHolder(v);

            case ListItem.TYPE_EXERCISE:
                v = inflater.inflate(R.layout.item_exercise, parent, false);
                return new ExerciseViewHolder(v);
        }
        // Any view type other than the two known ones yields null.
        return null;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail;
        View divider;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnExerciseClickListener {
        void onExerciseClick(Exercise exercise);
    }
}
