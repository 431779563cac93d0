/*
 * Shows the dashboard grid of exercise sets and handles taps on the adapter's cards. onCreate
 * creates the set provider, PremiumManager and AppPreferences. onViewCreated reads the sets,
 * builds the grid layout manager, the spacing decoration and the adapter, and sets the premium and
 * promo flags on the adapter. A tap on a locked set, or on the promo's hide button by a
 * non-premium user, opens the premium screen with request code 10; onActivityResult handles a
 * successful purchase. The host activity pushes later premium changes in through updatePremium.
 */
package com.tortevex.common.ui.sets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.ui.premium.PremiumActivity;
import com.tortevex.common.ui.time.TimePickerActivity;
import com.tortevex.exercises.ExerciseSetProvider;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.List;

public class ExerciseSetsFragment extends Fragment implements ExerciseSetAdapter.Listener {

    com.tortevex.common.data.ExerciseSetProvider repository;
    PremiumManager premiumManager;
    RecyclerView recyclerView;
    ExerciseSetAdapter adapter;
    AppPreferences appPreferences;

    public ExerciseSetsFragment() {
    }

    /**
     * Request code 10 must match the case in onActivityResult, where a successful purchase is
     * handled.
     */
    private void openPremium() {
        startActivityForResult(new Intent(getActivity(), PremiumActivity.class), 10);
    }

    @Override
    public void onPromoClick() {
        // The referrer value is already percent-encoded (%3D for '=' and %26 for '&'), so the
        // whole campaign string travels as the single value of the store URL's referrer parameter.
        String referrer = "utm_source%3Dexamplevendor%26utm_medium%3D" + getString(R.string.app_codename)
                + "%26utm_campaign%3Dhome";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/details?id=" + "com.example.trainer.app" + "&referrer="+ referrer)));
    }

    @Override
    public void onSetClick(ExerciseSet set) {
        // Premium status is read again from the manager rather than from the adapter's flag, so a
        // purchase takes effect on the next tap.
        if (set.isReversed() && !premiumManager.isPremium()) {
            openPremium();
        } else {
            Intent intent = new Intent(getActivity(), TimePickerActivity.class);
            // The whole set object is passed as an extra, so ExerciseSet must be a type that
            // putExtra accepts.
            intent.putExtra("exercise_set", set);
            startActivity(intent);
        }
    }

    /**
     * The adapter is null until onViewCreated has run, so a premium change that arrives earlier is
     * ignored here. The adapter gets the current value when it is built.
     */
    public void updatePremium(boolean premiumUser) {
        if (adapter != null) {
            adapter.setPremium(premiumUser);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHideClick() {
        if (premiumManager.isPremium()) {
            appPreferences.hidePromo();
            // The promo's position has to be read before setShowPromo(false), which lowers the
            // item count. For example, with 4 sets the promo is at position 4 and the count drops
            // from 5 to 4.
            int pos = adapter.getItemCount() - 1;
            adapter.setShowPromo(false);
            adapter.notifyItemRemoved(pos);
        } else {
            // Hiding the promo is a premium feature, so non-premium users are sent to the premium
            // screen.
            openPremium();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (Activity.RESULT_OK == resultCode) {
                    ((MainActivity) getActivity()).showDashboard();
                    adapter.setPremium(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are created here so they exist before onViewCreated and before any click
        // callback uses them.
        repository = ExerciseSetProvider.getInstance(getContext());
        premiumManager = new PremiumManager(getContext());
        appPreferences = new AppPreferences(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_sets, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<ExerciseSet> list = repository.getSets();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The column count comes from a resource, so it can differ by screen configuration.
        final int spanCount = getResources().getInteger(R.integer.sets_cols);
        int spacing = getResources().getDimensionPixelSize(R.dimen.sets_spacing);
        int height = getResources().getDimensionPixelSize(R.dimen.sets_item_height);

        GridLayoutManager layoutManager = new SpanningGridLayoutManager(getContext(), spanCount, spacing, height);

        // With two columns and three sets, the first set takes the full row
        if (spanCount == 2 && list.size() == 3) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }

        recyclerView.setLayoutManager(layoutManager);
        // The decoration gets the same layout manager so it can read the span lookup set above
        // when it works out columns.
        SetSpacingDecoration decoration = new SetSpacingDecoration(spanCount, spacing, layoutManager);
        recyclerView.addItemDecoration(decoration);

        // All flags and the listener are set before setAdapter, so the first layout already shows
        // locks and the promo correctly.
        adapter = new ExerciseSetAdapter(getContext(), list);
        adapter.setListener(this);
        adapter.setPremium(premiumManager.isPremium());
        adapter.setShowPromo(appPreferences.shouldShowPromo());
        adapter.setSpanCount(spanCount);
        recyclerView.setAdapter(adapter);
    }

}
