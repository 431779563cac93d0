/*
 * Shows exercise sets as grid cards in a RecyclerView and can add one promo card after the last
 * set. getItemViewType returns 2 for that trailing promo slot and 1 for every set position.
 * createSetViewHolder inflates the layout for the view type, and bindSet fills in only set cards.
 * Clicks on either kind of card go to the Listener. The premium and promo flags are plain fields,
 * so whoever changes them must then call the adapter's notify methods to redraw.
 */
package com.tortevex.common.ui.sets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortevex.common.data.ExerciseSet;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.List;

public class ExerciseSetAdapter extends RecyclerView.Adapter<ExerciseSetAdapter.SetViewHolder> {

    private Context context;
    private List<ExerciseSet> sets;
    private int spanCount;
    private boolean premiumUser;
    private boolean showPromo;
    private Listener listener;

    /**
     * Callbacks for the card clicks. Set one with setListener before the list can be tapped,
     * because every click handler calls the listener directly.
     */
    interface Listener {
        void onSetClick(ExerciseSet set);

        void onPromoClick();

        void onHideClick();
    }

    public ExerciseSetAdapter(Context context, List<ExerciseSet> sets) {
        this.context = context;
        this.sets = sets;
    }

    @Override
    public ExerciseSetAdapter.SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSetViewHolder(parent, viewType);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Set positions match list indexes because the promo card, when present, comes after every
     * set. For example, with 4 sets and the promo shown, positions 0 to 3 are sets and position 4
     * is skipped here.
     */
    public void bindSet(ExerciseSetAdapter.SetViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            final ExerciseSet set = sets.get(position);
            holder.title.setText(set.getTitleRes());
            Glide.with(context)
                    .load(set.getImageRes())
                    .apply(RequestOptions.centerCropTransform())
                    .into(holder.image);
            // A new click listener is attached on each bind, so a recycled holder always reports
            // the set it now shows, not the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSetClick(set);
                }
            });
            // A reversed set is locked only for non-premium users: it shows the lock icon and the
            // light overlay. Every other card hides the lock and uses the normal overlay.
            holder.lock.setVisibility(set.isReversed() && !premiumUser ? View.VISIBLE : View.GONE);
            holder.overlay.setBackgroundResource(set.isReversed() && !premiumUser ? R.drawable.xml_card_overlay_light : R.drawable.xml_card_overlay);
        }
    }

    /**
     * Stores the flag only. The caller must call notifyDataSetChanged, as updatePremium in the
     * fragment does, before bound cards change.
     */
    public void setPremium(boolean premium) {
        this.premiumUser = premium;
    }

    /**
     * getItemCount changes as soon as this is called. A caller that removes the promo must read
     * the promo's position first.
     */
    public void setShowPromo(boolean showPromo) {
        this.showPromo = showPromo;
    }

    @Override
    public int getItemCount() {
        // For example, 5 sets with the promo shown gives 6 items, and the promo sits at position
        // 5.
        return sets.size() + (showPromo ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The promo card, when shown, is the last item
        if (showPromo && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(ExerciseSetAdapter.SetViewHolder holder, int position) {
        bindSet(holder, position);
    }

    /**
     * The promo card has no per-position data, so its click handlers are attached once, at
     * inflation, and not in bindSet.
     */
    public ExerciseSetAdapter.SetViewHolder createSetViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = null;
        switch (viewType) {
            case 1:
                v = inflater.inflate(R.layout.item_exercise_set, parent, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.item_fitify_promo, parent, false);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPromoClick();
                    }
                });
                // The hide button has its own click listener, so a tap on it reports onHideClick
                // and not onPromoClick.
                v.findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHideClick();
                    }
                });
                break;
        }
        return new SetViewHolder(v);
    }

    /**
     * Looks up the card views once per holder. In the promo layout, findViewById returns null for
     * any of these ids that is missing, which is why only type 1 positions read them.
     */
    static class SetViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        View overlay;
        ImageView lock;

        SetViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            overlay = itemView.findViewById(R.id.overlay);
            lock = (ImageView) itemView.findViewById(R.id.lock);
        }
    }

}
