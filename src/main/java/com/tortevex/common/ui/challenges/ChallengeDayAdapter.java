/*
 * Shows a list of DayProgress entries, each as its day number or, once completed, a check icon,
 * and sends taps to one listener. The list starts empty, so no items show until setDays is called.
 * setDays keeps the caller's list by reference, so whoever replaces or changes it must then call
 * notifyDataSetChanged.
 */
package com.tortevex.common.ui.challenges;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.common.data.DayProgress;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class ChallengeDayAdapter extends RecyclerView.Adapter {

    public interface OnDayClickListener {
        void onDayClick(DayProgress day);
    }

    public DayViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_challenge_day, parent, false);
        DayViewHolder holder = new DayViewHolder(view);
        return holder;
    }

    private OnDayClickListener listener;
    public void setListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * The number text and the check icon are exclusive: for example, day 5 with completed true
     * hides the text and shows the check, and an open day shows "5" with no icon.
     */
    public void bindDay(final DayViewHolder holder, int position) {
        final DayProgress progress = days.get(position);
        holder.dayText.setText(String.valueOf(progress.number));
        holder.dayText.setVisibility(progress.completed ? View.GONE : View.VISIBLE);
        holder.checkIcon.setVisibility(progress.completed ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is looked up with getAdapterPosition when the tap happens, not with the
                // position bound here, so a reused holder reports its current row. setListener
                // must have been called before any tap, because the listener is called with no
                // null check.
                listener.onDayClick(days.get(holder.getAdapterPosition()));
            }
        });
    }

    private List<DayProgress> days = new ArrayList<>();

    public void setDays(List<DayProgress> days) {
        this.days = days;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayHolder = (DayViewHolder) holder;
        bindDay(dayHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Both views are looked up once per inflated row and reused on every rebind.
     */
    static class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        ImageView checkIcon;

        public DayViewHolder(View view) {
            super(view);
            dayText = (TextView) view.findViewById(R.id.day);
            checkIcon = (ImageView) view.findViewById(R.id.check);
        }
    }
}
