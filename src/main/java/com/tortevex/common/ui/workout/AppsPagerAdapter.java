/*
 * Turns a list of app entries into swipeable pager pages, with one extra page of social-network
 * buttons after them. instantiateItem inflates each page, adds it to the container and returns the
 * view itself as the page key, so isViewFromObject and destroyItem work on that same view. Every
 * click on a page is passed to the Listener given through setListener.
 */
package com.tortevex.common.ui.workout;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortevex.common.data.AppInfo;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.util.ArrayList;
import java.util.List;

public class AppsPagerAdapter extends PagerAdapter {

    private List<AppInfo> apps = new ArrayList<>();
    private Listener listener;

    @Override
    public int getCount() {
        // There is always at least one page. With an empty list the social page is the only one,
        // at position 0.
        return apps.size() + 1; // one page for social networks
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so a page matches only its
        // own view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view;

        // Positions below apps.size() show apps. For example, with 3 apps, positions 0 to 2 are
        // app pages and position 3 is the social page.
        if (position < apps.size()) {
            view = inflater.inflate(R.layout.item_app, container, false);
            TextView title = (TextView)view.findViewById(R.id.title);
            TextView subtitle = (TextView)view.findViewById(R.id.subtitle);
            ImageView icon = (ImageView)view.findViewById(R.id.icon);
            // The app is captured as a final local, so each page's click reports the app that page
            // was built for, even after scrolling.
            final AppInfo app = apps.get(position);
            title.setText(app.title);
            subtitle.setText(app.subtitle);
            Glide.with(container.getContext()).load(app.iconUrl).into(icon);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    listener.onAppClick(app);
                }
            });
        } else {
            view = inflater.inflate(R.layout.item_social, container, false);

            View fb = view.findViewById(R.id.fb);
            View instagram = view.findViewById(R.id.instagram);
            View twitter = view.findViewById(R.id.twitter);
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFacebookClick();
                }
            });
            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInstagramClick();
                }
            });
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTwitterClick();
                }
            });
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned and added for this position.
        container.removeView((View)object);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setApps(List<AppInfo> apps) {
        // The caller's list reference is kept as is, and getCount reads its size on every call.
        this.apps = apps;
    }

    /**
     * Receives the click handlers set up in instantiateItem: one callback for app pages and three
     * for the buttons on the social page.
     */
    interface Listener {
        void onAppClick(AppInfo app);
        void onFacebookClick();
        void onInstagramClick();
        void onTwitterClick();
    }
}
