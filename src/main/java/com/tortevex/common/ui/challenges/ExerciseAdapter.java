/*
 * Lists the ChallengeDay items of one day, each with the exercise name, a thumbnail, and its
 * duration split into a value and a unit. A tap on a row passes that row's Exercise to the
 * listener. The item list is given once in the constructor and kept by reference.
 */
package com.tortevex.common.ui.challenges;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortevex.common.data.ChallengeDay;
import com.tortevex.common.data.Exercise;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnExerciseClickListener {
        void onExerciseClick(Exercise exercise);
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView thumbnail;
        TextView durationValue;
        TextView durationUnit;

        public ExerciseViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.title);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            durationValue = (TextView) view.findViewById(R.id.duration_value);
            durationUnit = (TextView) view.findViewById(R.id.duration_unit);
        }
    }

    private Context context;
    /**
     * The same list the owner passed in, and it is indexed both at bind time and at tap time.
     */
    private List<ChallengeDay> items;

    public ExerciseAdapter(Context context, List<ChallengeDay> items) {
        this.context = context;
        this.items = items;
    }

    private OnExerciseClickListener listener;

    public void setListener(OnExerciseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ChallengeDay item = items.get(i);
        final ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;

        holder.titleText.setText(item.getExercise().getName(context));

        // Only a positive resource id is loaded. Otherwise Glide clears the view, so a recycled
        // row does not keep the previous exercise's image.
        if (item.getExercise().getThumbnailRes() > 0) {
            Glide.with(context)
                    .load(item.getExercise().getThumbnailRes())
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.thumbnail);
        } else {
            Glide.with(context).clear(holder.thumbnail);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is resolved at tap time. setListener must have been called first,
                // because the listener is used without a null check.
                Exercise exercise = items.get(holder.getAdapterPosition()).getExercise();
                listener.onExerciseClick(exercise);
            }
        });

        // The formatted text is split on spaces into a value and a unit, for example "45 s" gives
        // "45" and "s". The resource must put a space after the number, or parts has no second
        // element.
        String[] parts = context.getResources().getString(R.string.duration_value_in_seconds, item.getDuration()).split(" ");
        holder.durationValue.setText(parts[0]);
        holder.durationUnit.setText(parts[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated against the parent for layout parameters but not attached, because the
        // RecyclerView attaches it.
        View view = inflater.inflate(R.layout.item_exercise_challenge, viewGroup, false);
        RecyclerView.ViewHolder holder = new ExerciseViewHolder(view);
        return holder;
    }
}
