/*
 * Feeds a RecyclerView whose first row is a month calendar and whose remaining rows are the
 * workouts of the selected day. Position 0 has view type 1 and binds the calendar, drawing dots
 * from a per-day count map and forwarding date taps to the listener. Every later position has view
 * type 2 and binds workouts.get(position - 1). The calendar holder is created once, kept in a
 * field and marked not recyclable, and setDotCounts clears it so the next creation inflates a
 * fresh one. setWorkouts keeps the list it is given, so callers that later change that list must
 * send matching notify calls.
 */
package com.tortevex.common.ui.calendar;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortevex.common.data.ChallengeEntry;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single calendar-row holder reused by onCreateViewHolder; null means the next type-1 request
     * inflates a new one.
     */
    private CalendarViewHolder calendarHolder;
    private OnWorkoutActionListener listener;
    private List<ChallengeEntry> workouts = new ArrayList<>();
    /**
     * Record count per day, keyed by CalendarDay.hashCode(), and handed by reference to each
     * DotDecorator on every calendar bind.
     */
    private SparseIntArray dotCounts;
    /**
     * Day kept selected across rebinds of the calendar row; starts as today and is replaced on
     * every tap.
     */
    private CalendarDay selectedDate = CalendarDay.today();
    private Context context;
    /**
     * Time format taken from the device's locale and 12/24-hour setting, used for each workout's
     * time label.
     */
    private DateFormat timeFormat;

    public CalendarAdapter(@NonNull Context context) {
        this.context = context;
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    public void setDotCounts(SparseIntArray dotCounts) {
        this.dotCounts = dotCounts;
        // Dropping the held holder makes the next type-1 request inflate a new calendar.
        calendarHolder = null;
    }

    public interface OnWorkoutActionListener {
        void onRemoveRequested(@NonNull ChallengeEntry workout, int position);

        void onDateSelected(@NonNull CalendarDay day);
    }

    public void setListener(OnWorkoutActionListener listener) {
        this.listener = listener;
    }

    public void setWorkouts(List<ChallengeEntry> workouts) {
        this.workouts = workouts;
    }

    @Override
    public int getItemCount() {
        // One extra row for the calendar at position 0; three workouts give four items, and an
        // empty list still gives the calendar alone.
        return workouts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the calendar row and type 2 a workout row; onCreateViewHolder and
        // onBindViewHolder switch on these same two values.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                CalendarViewHolder calendarHolder = (CalendarViewHolder) holder;

                @ColorRes int res = R.color.colorAccent;
                // Resolves the accent colour resource to an ARGB value for the dots.
                int color = context.getResources().getColor(res);
                int dotRadius = context.getResources().getDimensionPixelSize(R.dimen.calendar_dot_radius);
                int dotSpacing = context.getResources().getDimensionPixelSize(R.dimen.calendar_dot_spacing);
                // One decorator per dot count; DotDecorator matches exact counts for 1 and 2 and
                // three or more for 3, so each day gets at most one of them. A rebind replaces
                // the decorators of the last bind.
                calendarHolder.calendarView.removeDecorators();
                calendarHolder.calendarView.addDecorator(new DotDecorator(dotRadius, color, 1, dotSpacing, dotCounts));
                calendarHolder.calendarView.addDecorator(new DotDecorator(dotRadius, color, 2, dotSpacing, dotCounts));
                calendarHolder.calendarView.addDecorator(new DotDecorator(dotRadius, color, 3, dotSpacing, dotCounts));

                calendarHolder.calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, @NonNull CalendarDay date,
                            boolean selected) {
                        // Stored before the listener is told, so a later rebind of this row
                        // reselects the tapped day.
                        selectedDate = date;
                        listener.onDateSelected(date);
                    }
                });
                // Restores the stored selection after the decorators and listener are in place.
                calendarHolder.calendarView.setSelectedDate(selectedDate);
                break;
            case 2:
                WorkoutViewHolder viewHolder = (WorkoutViewHolder) holder;
                // Workout rows are offset by one for the calendar: position 1 binds
                // workouts.get(0).
                final ChallengeEntry workout = workouts.get(position - 1);

                viewHolder.timeView.setText(timeFormat.format(workout.date));
                // A non-empty titleRes is a string resource name, looked up by name at run time;
                // otherwise the stored plain title is shown.
                if (!TextUtils.isEmpty(workout.titleRes)) {
                    @StringRes int titleRes = context.getResources().getIdentifier(workout.titleRes, "string", context
                            .getPackageName());
                    viewHolder.titleView.setText(titleRes);
                } else {
                    viewHolder.titleView.setText(workout.title);
                }
                viewHolder.durationView.setText(context.getString(R.string.x_minutes, workout.duration));
                viewHolder.caloriesView.setText(context.getString(R.string.x_calories, workout.calories));

                // imageRes holds a drawable resource name; it is resolved to an id and then loaded
                // blurred through Glide.
                @DrawableRes int imageRes = context.getResources().getIdentifier(workout.imageRes, "drawable",
                        context.getPackageName());
                Glide.with(context).load(imageRes).apply(new RequestOptions().transform(new BlurTransformation(context)))
                        .into(viewHolder.imageView);

                viewHolder.removeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's adapter position at click time, not the bind-time
                        // position, so it stays right after earlier rows are removed.
                        listener.onRemoveRequested(workout, holder.getAdapterPosition());
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                // Reuses the held calendar holder when there is one, so the same calendar view
                // serves each type-1 request.
                if (calendarHolder == null) {
                    View view = inflater.inflate(R.layout.item_calendar, parent, false);
                    calendarHolder = new CalendarViewHolder(view);
                }
                viewHolder = calendarHolder;
                // Marked not recyclable so RecyclerView does not send this one held instance to
                // its recycled pool.
                viewHolder.setIsRecyclable(false);
                break;
            case 2:
                View view = inflater.inflate(R.layout.item_workout_record, parent, false);
                viewHolder = new WorkoutViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Holds the calendar widget of the calendar row layout.
     */
    public class CalendarViewHolder extends RecyclerView.ViewHolder {

        MaterialCalendarView calendarView;

        public CalendarViewHolder(View itemView) {
            super(itemView);

            calendarView = (MaterialCalendarView) itemView.findViewById(R.id.calendar_view);
        }
    }

    /**
     * Caches the views of one workout row so binding needs no lookups.
     */
    public class WorkoutViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView titleView;
        TextView durationView;
        TextView caloriesView;
        ImageView imageView;
        View removeView;

        public WorkoutViewHolder(View itemView) {
            super(itemView);

            timeView = (TextView) itemView.findViewById(R.id.time);
            titleView = (TextView) itemView.findViewById(R.id.title);
            durationView = (TextView) itemView.findViewById(R.id.duration);
            caloriesView = (TextView) itemView.findViewById(R.id.calories);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            removeView = itemView.findViewById(R.id.remove);
        }
    }
}
