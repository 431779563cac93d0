/*
 * Shows the About preference screen and routes taps on its entries by preference key: share on
 * Twitter or Facebook, send a feedback email, rate the app, or show a disclaimer. Both feedback
 * and rating record through AppPreferences that feedback was given. Each share also logs a share
 * event to Firebase Analytics and to Answers. onCreate must run before any tap, because it creates
 * the appTracker that the click handler uses.
 */
package com.tortevex.common.ui.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nexample.martinmazanec.foamrollercoachapp.R;

public class AboutFragment extends PreferenceFragmentCompat {

    /**
     * Created in onCreate, so it is null until then.
     */
    AppPreferences appTracker;

    private String getWebsiteUrl() {
        return "https://workout-app.example";
    }

    /**
     * Opens the tweet intent URL with the site address and share text through an ACTION_VIEW
     * intent, then logs the share.
     */
    private void shareOnTwitter() {
        String text = getString(R.string.share_text, getString(R.string.app_name));
        String tweetUrl = "http://www.twitter.com/intent/tweet?url=" + getWebsiteUrl() + "&text=" + text;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(tweetUrl));
        startActivity(intent);

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "Workoutly");
        bundle.putString("method", "Twitter");
        FirebaseAnalytics.getInstance(getContext()).logEvent("share", bundle);

        Answers.getInstance().logShare(new ShareEvent().putMethod("Twitter")
                .putContentName("Start your workout with Workoutly")
                .putContentType("tweet"));

    }

    /**
     * Opens a share dialog for the site address, then logs the share with the same event shape as
     * the Twitter path.
     */
    private void shareOnFacebook() {
        ShareDialog.show(this, new ShareLinkContent.Builder().setContentUrl(Uri.parse(getWebsiteUrl())).build());

        Bundle bundle = new Bundle();
        bundle.putString("content_type", "Workoutly");
        bundle.putString("method", "Facebook");
        FirebaseAnalytics.getInstance(getContext()).logEvent("share", bundle);

        Answers.getInstance().logShare(new ShareEvent().putMethod("Facebook")
                .putContentName("Play Store URL")
                .putContentType("link"));
    }

    /**
     * Tries the store app's market scheme first. If no activity handles it, startActivity throws
     * ActivityNotFoundException and the web store page opens instead.
     */
    private void rateApp() {
        String appPackageName = getContext().getApplicationContext().getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        }
    }

    private void showDisclaimer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.disclaimer);
        builder.setMessage(R.string.disclaimer_text);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getContext().getApplicationContext());
        AppEventsLogger.activateApp(getActivity().getApplication());
        // Stores the preference helper that the feedback and rate clicks use.
        appTracker = new AppPreferences(getContext());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.about, rootKey);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Keys that are not listed fall through without any action.
        switch (preference.getKey()) {
            case "share_twitter":
                shareOnTwitter();
                break;
            case "share_facebook":
                shareOnFacebook();
                break;
            case "feedback":
                appTracker.onRatingCompleted();
                AppUtils.sendFeedbackEmail(getContext());
                break;
            case "rate":
                appTracker.onRatingCompleted();
                rateApp();
                break;
            case "disclaimer":
                showDisclaimer();
                break;
        }
        // The click is always passed on to the superclass, which decides the return value.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Horizontal margins pad the root view, and vertical margins pad the list. With
        // clipToPadding off, list items scroll through the top and bottom padding instead of being
        // cut off.
        int xPadding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int yPadding = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        view.setPadding(xPadding, 0, xPadding, 0);
        getListView().setPadding(0, yPadding, 0, yPadding);
        getListView().setClipToPadding(false);
    }

}
