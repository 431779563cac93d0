/*
 * Lists challenges, each with a thumbnail, a title, a "level | minutes a day" line, and either a
 * progress ring or a completed icon. Holders get their ring styling once, when they are created.
 * Binding reads Challenge.progress as a percent and the premiumUnlocked flag. The caller sets both
 * and must call notifyDataSetChanged after changing either. Taps pass the challenge at the tapped
 * row to one listener.
 */
package com.tortevex.common.ui.challenges;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.common.data.Challenge;
import com.tortevex.common.ui.workout.TimerProgressView;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListAdapter extends RecyclerView.Adapter {

    public interface OnChallengeClickListener {
        void onChallengeClick(Challenge challenge);
    }

    /**
     * Ring stroke widths are four times the dip dimension, and the colors come from resources.
     * They are set once here because they are the same for every row.
     */
    public ChallengeViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_challenge, parent, false);
        ChallengeViewHolder holder = new ChallengeViewHolder(view);

        Resources res = parent.getContext().getResources();
        holder.progressView.setStrokeWidth(res.getDimensionPixelSize(R.dimen.dip) * 4);
        holder.progressView.setBackgroundStrokeWidth(res.getDimensionPixelSize(R.dimen.dip) * 4);
        holder.progressView.setColor(res.getColor(R.color.colorAccent));
        holder.progressView.setBackgroundColor(res.getColor(R.color.progress_bg));

        return holder;
    }

    private OnChallengeClickListener listener;
    public void setListener(OnChallengeClickListener listener) {
        this.listener = listener;
    }

    public void bindChallenge(final ChallengeViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        final Challenge challenge = challenges.get(position);
        holder.titleText.setText(challenge.titleRes);

        String level = context.getString(challenge.difficulty.labelResId);
        // A SHORT challenge shows 5 minutes a day, and any other duration shows 10.
        String durationText = context.getString(R.string.challenge_minutes_a_day, challenge.duration == Challenge.Duration.SHORT ? 5 : 10);
        Spannable text = (new SpannableStringBuilder())
                .append(level).append(" | ").append(durationText);
        // The separator color covers only " | ". For example, with level "Easy" (4 characters) the
        // span runs from 4 to 7, and the level and duration keep the default color.
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.separator)),
                level.length(), level.length() + " | ".length(), 0);
        holder.descriptionText.setText(text);
        holder.thumbnail.setImageResource(challenge.thumbnailRes);

        // The ring shows only for partial progress from 1 to 99. At 0 or 100 it is INVISIBLE, so
        // it still keeps its space in the row.
        holder.progressView.setVisibility((challenge.progress > 0 && challenge.progress < 100) ? View.VISIBLE : View.INVISIBLE);
        // Progress is passed as a fraction, for example 40 becomes 0.4.
        holder.progressView.setProgress(challenge.progress / 100f);
        // At exactly 100 the completed icon replaces the ring.
        holder.completedIcon.setVisibility(challenge.progress == 100 ? View.VISIBLE : View.GONE);
        // The premium badge marks repeatable challenges while premium is not unlocked.
        holder.premiumIcon.setVisibility(challenge.repeatable && !premiumUnlocked ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is resolved at tap time. setListener must have been called first,
                // because the listener is used without a null check.
                Challenge clickedChallenge = challenges.get(holder.getAdapterPosition());
                listener.onChallengeClick(clickedChallenge);
            }
        });
    }

    /**
     * Kept by reference, so progress values written into these Challenge objects by the owner
     * appear on the next bind.
     */
    private List<Challenge> challenges = new ArrayList<>();
    private boolean premiumUnlocked;


    public void setChallenges(List<Challenge> challenges) {
        this.challenges = challenges;
    }

    public void setPremiumUnlocked(boolean premiumUnlocked) {
        this.premiumUnlocked = premiumUnlocked;
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChallengeViewHolder challengeHolder = (ChallengeViewHolder) holder;
        bindChallenge(challengeHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleText;
        TextView descriptionText;
        TimerProgressView progressView;
        TextView progressText;
        ImageView completedIcon;
        ImageView premiumIcon;

        public ChallengeViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            titleText = (TextView) view.findViewById(R.id.title);
            descriptionText = (TextView) view.findViewById(R.id.description);

            progressView = (TimerProgressView) view.findViewById(R.id.progress_view);
            progressText = (TextView) view.findViewById(R.id.progress_text);
            completedIcon = (ImageView) view.findViewById(R.id.completed);
            premiumIcon = (ImageView) view.findViewById(R.id.premium);
        }
    }
}
