/*
 * Shows one day of a challenge: its exercise list, the round count, the total time, and a button
 * that starts the workout. onCreate reads the Challenge and the day number from the fragment
 * arguments and gets the exercise provider and the progress preferences. onViewCreated loads that
 * day's ChallengeDay items, fills the header and the list, and decides whether the start button
 * shows. Starting builds a flat list of ExerciseSlot items for all rounds, with breaks between
 * them. It puts that list and the total duration into an intent for WorkoutActivity and then
 * closes the host activity.
 */
package com.tortevex.common.ui.challenges;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.AppUtils;
import com.tortevex.common.data.Challenge;
import com.tortevex.common.data.ChallengeDay;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.ui.exercises.ExerciseDetailDialog;
import com.tortevex.common.ui.workout.WorkoutActivity;
import com.tortevex.exercises.ExerciseSetProvider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeDayFragment extends Fragment {

    /**
     * Gives the exercise items for each challenge day and the rest exercise used for breaks.
     */
    private ExerciseSetProvider dataStore;
    /**
     * Holds the number of completed days for each challenge id. It is compared with day to decide
     * logging and whether the start button shows.
     */
    private AppPreferences progressStore;

    private RecyclerView recyclerView;
    private ImageView headerImage;
    private TextView titleView;
    private TextView descriptionView;
    private FloatingActionButton startButton;

    private ExerciseAdapter exerciseAdapter;
    private Challenge challenge;
    /**
     * The day number read from the "day" argument. Bundle.getInt gives 0 when the key is absent.
     */
    private int day;

    /**
     * Total seconds are each item's duration times the round count, plus one break between each
     * pair of rounds. For example, 3 rounds, a 30 s break and items of 45 s and 60 s give 30*2 +
     * (45+60)*3 = 375. The getCount value that goes into each ExerciseSlot is not added.
     */
    private int calculateDuration(Challenge challenge, List<ChallengeDay> challengeDays) {
        int duration = challenge.breakDuration * (challenge.rounds - 1);
        for (ChallengeDay data : challengeDays) {
            duration += data.getDuration() * challenge.rounds;
        }
        return duration;
    }

    /**
     * Formats seconds as minutes and zero-padded seconds: 375 gives "6:15", 365 gives "6:05", 59
     * gives "0:59". Minutes are not capped or padded, so 3725 gives "62:05".
     */
    private String formatDuration(int totalSeconds)  {
        int min = totalSeconds / 60;
        int sec = totalSeconds % 60;
        return min + ":" + (sec <= 9 ? "0" : "") + sec;
    }

    /**
     * Repeats the day's items once per round, with a break slot before every round except the
     * first. For example, 2 rounds, a 20 s break and items A, B give A, B, rest(20), A, B. When
     * breakDuration is 0 no break slots are added.
     */
    private ArrayList<ExerciseSlot> buildWorkoutItems(List<ChallengeDay> challengeDays, Challenge challenge) {
        ArrayList<ExerciseSlot> items = new ArrayList<>();
        for (int i = 0; i < challenge.rounds; i++) {
            // a break between rounds
            if (i > 0 && challenge.breakDuration > 0) {
                // The break slot takes the provider's rest exercise and sets its seconds to the
                // break length.
                Exercise breakEx = dataStore.getRestExercise();
                breakEx.duration = challenge.breakDuration;
                // The break has no get-ready time.
                items.add(new ExerciseSlot(breakEx, challenge.breakDuration, 0));
            }            for (int j = 0; j < challengeDays.size(); j++) {
                // Each round adds slots built from the same ChallengeDay entries, so the exercises
                // are in the same order in every round.
                ChallengeDay data = challengeDays.get(j);
                Exercise exercise = data.getExercise();
                items.add(new ExerciseSlot(exercise, data.getDuration(), data.getCount()));
            }
        }
        return items;
    }

    /**
     * The workout receives the challenge, the day number, the slot list and the total seconds
     * under the keys "challenge", "challenge_day", "challenge_exercises" and "duration".
     */
    private void startWorkout() {
        // start workout
        Intent intent = new Intent(getActivity(), WorkoutActivity.class);
        intent.putExtra("challenge", challenge);
        intent.putExtra("challenge_day", day);
        // The day's items are read again from the provider here rather than taken from the list
        // adapter.
        List<ChallengeDay> challengeDays = dataStore.getChallengeItems(challenge, day);
        ArrayList<ExerciseSlot> items = buildWorkoutItems(challengeDays, challenge);
        intent.putParcelableArrayListExtra("challenge_exercises", items);
        // Uses the same duration calculation as the subtitle, so both show the same total.
        intent.putExtra("duration", calculateDuration(challenge, challengeDays));
        startActivity(intent);
        // Finishing the host activity removes this screen from the back stack once the workout has
        // been launched.
        getActivity().finish();
    }

    private void showExerciseDialog(Exercise exercise) {
        // The dialog is shown on this fragment's FragmentManager under the tag "dialog".
        ExerciseDetailDialog.newInstance(exercise).showDialog(getFragmentManager(), "dialog");
    }

    /**
     * Sends the same start event to Firebase Analytics and to Answers, both with the title text
     * from AppUtils.getEnglishString and the day as a string. Answers also gets the challenge id.
     */
    private void logStartEvent() {
        // Firebase event
        Bundle params = new Bundle();
        params.putString("challenge_title", AppUtils.getEnglishString(getContext(), challenge.titleRes));
        params.putString("day", String.valueOf(day));
        FirebaseAnalytics.getInstance(getContext()).logEvent("start_challenge_day", params);

        // Crashlytics (Fabric) event
        Answers.getInstance().logCustom(new CustomEvent("Challenge Day Started")
                .putCustomAttribute("Challenge ID", challenge.challengeId)
                .putCustomAttribute("Challenge Title", AppUtils.getEnglishString(getContext(), challenge.titleRes))
                .putCustomAttribute("Day", String.valueOf(day)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the host is finished and every field stays null. onViewCreated checks
        // again before using them.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        dataStore = ExerciseSetProvider.getInstance(getContext());
        progressStore = new AppPreferences(getContext());

        // The challenge must have been put in as a Serializable under "challenge", because the
        // cast happens here.
        challenge = (Challenge) getArguments().getSerializable("challenge");
        day = getArguments().getInt("day");

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // This applies to whatever action bar the host has at this point. onViewCreated sets
            // the title and up arrow again once the layout's toolbar is installed.
            actionBar.setTitle(challenge.titleRes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenge_day, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments onCreate has closed the activity and set nothing up.
        if (getArguments() == null) {
            return;
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        headerImage = (ImageView) view.findViewById(R.id.image);
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
        startButton = (FloatingActionButton) view.findViewById(R.id.fab);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(challenge.titleRes);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // This list is handed to the exercise adapter and also drives the subtitle duration.
        List<ChallengeDay> challengeDays = dataStore.getChallengeItems(challenge, day);

        // title and subtitle
        titleView.setText(getString(R.string.day_x, day));
        int rounds = challenge.rounds;
        int duration = calculateDuration(challenge, challengeDays);
        // The plural form is chosen by rounds, and rounds is also the format argument. The minutes
        // part gets the "m:ss" text, for example "3 rounds | 6:15" in whatever wording the
        // resources give.
        String subtitle = getResources().getQuantityString(R.plurals.challenge_day_rounds, rounds, rounds) + " | " + getString(R.string.challenge_day_minutes, formatDuration(duration));
        descriptionView.setText(subtitle);

        exerciseAdapter = new ExerciseAdapter(getContext(), challengeDays);
        // A tap on an exercise row opens its detail dialog.
        exerciseAdapter.setListener(new ExerciseAdapter.OnExerciseClickListener() {
            @Override
            public void onExerciseClick(Exercise exercise) {
                showExerciseDialog(exercise);
            }
        });
        recyclerView.setAdapter(exerciseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // if user starts a new day, log it
                int completedDays = progressStore.getChallengeProgress(challenge.challengeId);
                // Only a day beyond the stored completed count is logged. For example, with 4 days
                // completed, starting day 5 logs the event and replaying day 3 does not.
                if (day > completedDays) {
                    logStartEvent();
                }

                // The workout starts whether or not the event was logged.
                startWorkout();
            }
        });

        // hide start button for days after the next one
        int completedDays = progressStore.getChallengeProgress(challenge.challengeId);
        // The button shows for completed days and for the next one. For example, with 4 completed,
        // days 1 to 5 show it and day 6 or later hides it.
        startButton.setVisibility(day > completedDays + 1 ? View.GONE : View.VISIBLE);

        // The header image is loaded by Glide from the challenge's image resource id.
        Glide.with(getContext()).load(challenge.imageRes).into(headerImage);
    }
}
