/*
 * Screen that lists the workout records of a day under a calendar marking how many records each
 * day holds. onViewCreated sets up the list and adapter and starts loadDotCounts. Its result is
 * handed to the adapter before the adapter is attached, and then today's workouts are loaded;
 * tapping a day reloads the list for that day. Database reads and the delete run in AsyncTask
 * background work, while every change to the adapter, the shared dotCounts map and the workouts
 * list happens in onPostExecute on the main thread. Removing a record asks for confirmation first,
 * then deletes the row and updates the counts and the list in place.
 */
package com.tortevex.common.ui.calendar;

import static android.text.format.DateUtils.DAY_IN_MILLIS;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.data.ChallengeEntry;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment {

    RecyclerView recyclerView;
    CalendarAdapter adapter;
    /**
     * Per-day record counts keyed by CalendarDay.hashCode(); the adapter's decorators read this
     * same map object, so edits here show in the dots on the next calendar rebind.
     */
    SparseIntArray dotCounts;
    /**
     * The list the adapter currently binds; removeWorkout edits it in place.
     */
    List<ChallengeEntry> workouts;
    private AppDatabase database;

    private void loadDotCounts() {
        new AsyncTask<Void, Void, SparseIntArray>() {

            @Override
            protected SparseIntArray doInBackground(Void... params) {
                SQLiteDatabase db = database.getReadableDatabase();
                // Reads only the datetime column of all records, since only the count per day is
                // needed.
                Cursor cursor = db.query("workout_records", new String[]{"datetime"}, null, null, null, null, null);
                SparseIntArray dotCounts = new SparseIntArray();
                while (cursor.moveToNext()) {
                    long datetime = cursor.getLong(cursor.getColumnIndex("datetime"));
                    Date date = new Date(datetime);
                    // Reduces the millisecond timestamp to its calendar day, so all records of one
                    // day share one key.
                    CalendarDay day = CalendarDay.from(date);
                    // A missing key reads as 0, so a day's first record stores 1 and a second
                    // record on that day stores 2.
                    int n = dotCounts.get(day.hashCode());
                    dotCounts.put(day.hashCode(), n + 1);
                }
                cursor.close();
                return dotCounts;
            }

            @Override
            protected void onPostExecute(SparseIntArray dotCounts) {
                showDotCounts(dotCounts);
            }
        }.execute();
    }

    private void showDotCounts(SparseIntArray dotCounts) {
        this.dotCounts = dotCounts;
        // Counts are set before the adapter is attached, so the calendar's first bind already has
        // them.
        adapter.setDotCounts(dotCounts);
        recyclerView.setAdapter(adapter);

        // Today's list loads only after the counts arrive, matching the adapter's default selected
        // date of today.
        loadWorkouts(CalendarDay.today());
    }

    private void confirmRemove(final ChallengeEntry workout, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.remove_workout);
        builder.setMessage(R.string.remove_workout_confirmation);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position captured at click time is passed on unchanged to the removal.
                removeWorkout(workout, position);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void loadWorkouts(@NonNull final CalendarDay day) {
        new AsyncTask<Void, Void, List<ChallengeEntry>>() {

            @Override
            protected List<ChallengeEntry> doInBackground(Void... params) {
                SQLiteDatabase db = database.getReadableDatabase();
                Date startDate = day.getDate();
                // Selects records in the half-open range from the day's Date up to exactly
                // DAY_IN_MILLIS later, so a record at the next day's start is left out.
                Date endDate = new Date(day.getDate().getTime() + DAY_IN_MILLIS);
                String sql = "datetime >= " + startDate.getTime() + " AND datetime < " + endDate.getTime();
                Cursor cursor = db.query("workout_records", new String[]{BaseColumns._ID, "datetime", "titleRes",
                        "title", "imageRes", "duration", "calories"}, sql, null, null, null, null);
                List<ChallengeEntry> workouts = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ChallengeEntry workout = new ChallengeEntry();
                    // id holds the row _id that removeWorkout deletes by.
                    workout.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    workout.date = new Date(cursor.getLong(cursor.getColumnIndex("datetime")));
                    workout.titleRes = cursor.getString(cursor.getColumnIndex("titleRes"));
                    workout.title = cursor.getString(cursor.getColumnIndex("title"));
                    workout.imageRes = cursor.getString(cursor.getColumnIndex("imageRes"));
                    workout.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                    workout.calories = cursor.getInt(cursor.getColumnIndex("calories"));
                    workouts.add(workout);
                }
                cursor.close();
                return workouts;
            }

            @Override
            protected void onPostExecute(List<ChallengeEntry> workouts) {
                showWorkouts(workouts);
            }
        }.execute();
    }

    private void showWorkouts(List<ChallengeEntry> workouts) {
        // Read before the list is swapped, since getItemCount counts the adapter's current list
        // plus the calendar row.
        int oldSize = adapter.getItemCount();
        this.workouts = workouts;
        adapter.setWorkouts(workouts);
        // oldSize includes the calendar row, so 4 items means workout rows 1 to 3 are removed and
        // the calendar at 0 stays.
        adapter.notifyItemRangeRemoved(1, oldSize - 1);
        adapter.notifyItemRangeInserted(1, workouts.size());
    }

    private void removeWorkout(final ChallengeEntry workout, final int position) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                SQLiteDatabase db = database.getWritableDatabase();
                // Only the row is deleted off the main thread; the day's dot count and the shared
                // list that the adapter binds change in onPostExecute, with the adapter's notice.
                db.delete("workout_records", "_id = " + workout.id, null);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                CalendarDay day = CalendarDay.from(workout.date);
                // The day's dot count drops by one; notifyItemChanged(0) below rebinds the
                // calendar so its decorators read the new count.
                int n = dotCounts.get(day.hashCode());
                dotCounts.put(day.hashCode(), n - 1);
                // Relies on ChallengeEntry equality to find the same object that was bound.
                workouts.remove(workouts.indexOf(workout));
                // position is the adapter position, which already counts the calendar row, so it
                // names the removed row directly.
                adapter.notifyItemRemoved(position);
                adapter.notifyItemChanged(0);
            }
        }.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the background tasks, which each open a readable or writable database from it.
        database = AppDatabase.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new CalendarAdapter(getContext());
        adapter.setListener(new CalendarAdapter.OnWorkoutActionListener() {
            @Override
            public void onRemoveRequested(@NonNull ChallengeEntry workout, int position) {
                confirmRemove(workout, position);
            }

            @Override
            public void onDateSelected(@NonNull CalendarDay day) {
                loadWorkouts(day);
            }
        });
        int spacing = getResources().getDimensionPixelSize(R.dimen.sets_spacing);
        // Adds equal gaps between rows and at both ends of the list.
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));

        // Starts the load chain: counts, then adapter attach, then today's workouts.
        loadDotCounts();
    }
}
