/*
 * Shows a 30-day challenge: a grid of day tiles, the percent done, the days left, and a start
 * button whose label follows progress. On each resume the completed-day count from AppPreferences
 * is read again and expanded into DayProgress entries. The grid adapter and findNextDay share
 * those entries through the days field. Tapping a tile or the button opens ChallengeDayActivity
 * for a day. When all days are done, the button offers a restart that sets the stored progress
 * back to zero first.
 */
package com.tortevex.common.ui.challenges;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.data.Challenge;
import com.tortevex.common.data.DayProgress;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeOverviewFragment extends Fragment {
    private Challenge challenge;
    /**
     * Replaced on each resume and on reset. The adapter receives the new list only in onResume.
     */
    private List<DayProgress> days = new ArrayList<>();
    AppPreferences progressStore;
    RecyclerView recyclerView;
    Button startButton;
    ProgressBar progressBar;
    TextView progressText;
    TextView daysText;
    TextView daysLeftLabel;

    ChallengeDayAdapter dayAdapter;

    /**
     * Returns the first day that is not completed. It returns null only when every day is
     * completed, which the start button treats as a finished challenge.
     */
    private DayProgress findNextDay() {
        for (DayProgress day: days) {
            if (!day.completed) {
                return day;
            }
        }
        return null;
    }

    /**
     * Builds days numbered 1 to 30 and marks the first completedDays of them as done. For example,
     * 3 marks days 1 to 3 and leaves 4 to 30 open. A count of 30 or more marks all of them.
     */
    private List<DayProgress> buildDays(int completedDays) {
        List<DayProgress> days = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            DayProgress day = new DayProgress();
            day.number = i + 1;
            day.completed = i < completedDays;
            days.add(day);
        }
        return days;
    }

    private void openDay(DayProgress day) {
        Intent intent = new Intent(getActivity(), ChallengeDayActivity.class);
        intent.putExtra("challenge", challenge);
        // Sends the day's 1-based number under "day" and the challenge under "challenge".
        intent.putExtra("day", day.number);
        startActivity(intent);
    }

    private void showRestartDialog() {
        (new AlertDialog.Builder(getContext()))
                .setTitle(R.string.challenge_restart)
                .setMessage(R.string.challenge_restart_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // After the reset every day is open, so findNextDay returns day 1 here.
                        // The grid itself is refreshed by onResume when this screen comes back.
                        resetProgress();
                        // open next day
                        DayProgress day = findNextDay();
                        openDay(day);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void resetProgress() {
        // The saved count becomes 0 before the in-memory days are rebuilt, so the next resume
        // reads the same state.
        progressStore.setChallengeProgress(challenge.challengeId, 0);
        days = buildDays(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressStore = new AppPreferences(getContext());
        // progressStore is created before this check. With no arguments the host is finished and
        // challenge stays null.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        challenge = (Challenge) getArguments().getSerializable("challenge");

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(challenge.titleRes);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenge_overview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onViewCreated, so the adapter and the views exist. The count is read on every
        // return, for example after finishing a day.
        int completedDays = progressStore.getChallengeProgress(challenge.challengeId);
        days = buildDays(completedDays);
        dayAdapter.setDays(days);
        dayAdapter.notifyDataSetChanged();

        // Whole percent out of 30 days. For example, 12 completed gives 40% and 18 days left.
        int progress = completedDays * 100 / 30;
        // The progress bar is given the day count, not the percent.
        progressBar.setProgress(completedDays);
        progressText.setText(progress + "%");
        int daysLeft = 30 - completedDays;
        daysText.setText(String.valueOf(daysLeft));
        // The plural form is chosen by daysLeft, and no format argument is passed.
        daysLeftLabel.setText(getResources().getQuantityString(R.plurals.challenge_days_left, daysLeft));
        // 30 completed shows "restart", 0 shows "start", and any other count shows "continue".
        if (completedDays == 30) {
            startButton.setText(R.string.challenge_restart);
        } else if (completedDays == 0) {
            startButton.setText(R.string.start);
        } else {
            startButton.setText(R.string.challenge_continue);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        startButton = (Button) view.findViewById(R.id.btn_start);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressText = (TextView) view.findViewById(R.id.text_progress);
        daysText = (TextView) view.findViewById(R.id.text_days);
        daysLeftLabel = (TextView) view.findViewById(R.id.text_days_label);

        dayAdapter = new ChallengeDayAdapter();
        dayAdapter.setListener(new ChallengeDayAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(DayProgress day) {
                openDay(day);
            }
        });

        // Six columns, so the 30 day tiles fill five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setAdapter(dayAdapter);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null day means every day is completed, so a restart is offered instead.
                DayProgress day = findNextDay();
                if (day != null) { // normal
                    openDay(day);
                } else { // challenge completed, restart?
                    showRestartDialog();
                }
            }
        });
    }
}
