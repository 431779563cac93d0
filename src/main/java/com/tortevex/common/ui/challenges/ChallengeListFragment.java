/*
 * Shows every challenge from ChallengeRepository in a list and recomputes each one's progress from
 * AppPreferences on every resume. Tapping a repeatable challenge without premium opens
 * PremiumActivity for a result. Any other tap opens ChallengeOverviewActivity with that challenge.
 * A successful premium result switches the host MainActivity to its dashboard and removes the
 * premium badges from the list.
 */
package com.tortevex.common.ui.challenges;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.common.data.Challenge;
import com.tortevex.common.ui.premium.PremiumActivity;
import com.tortevex.common.ui.sets.MainActivity;
import com.tortevex.exercises.ChallengeRepository;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.List;

public class ChallengeListFragment extends Fragment {

    private ChallengeRepository dataStore;

    private RecyclerView recyclerView;

    private ChallengeListAdapter adapter;

    /**
     * The same Challenge objects are handed to the adapter, so refreshProgress updates what the
     * rows show.
     */
    private List<Challenge> challenges;

    private AppPreferences progressStore;

    private PremiumManager premiumStore;

    /**
     * Progress is completed days out of 30, as a whole percent. Multiplying before dividing keeps
     * precision: 15 gives 50, 29 gives 96, 30 gives 100.
     */
    private void refreshProgress() {
        for (Challenge challenge : challenges) {
            int completedDays = progressStore.getChallengeProgress(challenge.challengeId);
            challenge.progress = completedDays * 100 / 30;
        }
        adapter.notifyDataSetChanged();
    }

    private void openChallenge(Challenge challenge) {
        Intent intent = new Intent(getActivity(), ChallengeOverviewActivity.class);
        intent.putExtra("challenge", challenge);
        startActivity(intent);
    }

    private void openPremium() {
        Intent intent = new Intent(getActivity(), PremiumActivity.class);
        // Request code 10 is the one matched in onActivityResult.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (Activity.RESULT_OK == resultCode) {
                    // unlocked, take user to dashboard
                    MainActivity activity = (MainActivity) getActivity();
                    activity.showDashboard();

                    // also, refresh challenges UI state
                    adapter.setPremiumUnlocked(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                // Any other request code is passed on to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = ChallengeRepository.getInstance(getContext());
        progressStore = new AppPreferences(getContext());
        premiumStore = new PremiumManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenges_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onViewCreated, so the list and the adapter exist. Progress saved on
        // other screens shows up when the user comes back.
        refreshProgress();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        challenges = dataStore.getChallenges();

        adapter = new ChallengeListAdapter();
        adapter.setPremiumUnlocked(premiumStore.isPremium());
        adapter.setChallenges(challenges);
        adapter.setListener(new ChallengeListAdapter.OnChallengeClickListener() {
            @Override
            public void onChallengeClick(Challenge challenge) {
                // Premium state is read at tap time, so it decides the tap even if the adapter's
                // badge flag is out of date.
                if (challenge.repeatable && !premiumStore.isPremium()) {
                    openPremium();
                } else {
                    openChallenge(challenge);
                }
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
