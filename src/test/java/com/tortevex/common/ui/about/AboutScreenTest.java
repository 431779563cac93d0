package com.tortevex.common.ui.about;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.ui.sets.MainActivity;
import com.tortevex.common.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
	private MainActivity activity;
	private AboutFragment fragment;

	@Before
	public void setUp() {
		// Clears singletons left by an earlier test before the activity builds new ones on this
		// application.
		Singletons.reset();
		Application app = RuntimeEnvironment.getApplication();
		Singletons.bindStore(new BillingServiceStandIn());
		// the device grants the manifest's INTERNET permission at install
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		activity = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about_fitify, 0);
		// Lets the fragment transaction from the drawer item commit, otherwise findFragmentById
		// would not yet see the AboutFragment.
		idle();
		fragment = (AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private Intent tap(String key) {
		RecyclerView list = fragment.getListView();
		int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so every key
		// tapped here must be on screen without scrolling.
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		idle();
		// Each call consumes the next started intent, so a tap reads only what its own click
		// started; it is null when nothing was started, as with the disclaimer.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aboutItemsShareSendFeedbackRateAndShowTheDisclaimer() {
		Intent tweet = tap("share_twitter");
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		// Only the prefix is checked; the text parameter after it is not.
		assertTrue(tweet.getDataString(), tweet.getDataString().startsWith("http://www.twitter.com/intent/tweet?url=https://workout-app.example&text="));

		// the SDK's web share dialog (no Facebook app here) for the site's link
		Intent facebook = tap("share_facebook");
		assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals("https://workout-app.example", facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS")
				.getBundle("params").getString("link"));
		// Building FacebookActivity from that intent is what shows the SDK's share dialog.
		Robolectric.buildActivity(FacebookActivity.class, facebook).setup();
		assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);

		AppPreferences preferences = new AppPreferences(activity);
		for (int i = 0; i < 5; i++)
			preferences.trackLaunch();
		// Five tracked launches make the rating prompt due; the feedback tap below must turn it
		// off.
		assertTrue(preferences.shouldAskForRating());
		// The started intent carries the mail intent inside EXTRA_INTENT, so the test unwraps it.
		Intent feedback = tap("feedback").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
		assertEquals("mailto", feedback.getScheme());
		assertFalse(preferences.shouldAskForRating());

		Intent rate = tap("rate");
		assertEquals("market://details?id=com.nexample.martinmazanec.foamrollercoachapp", rate.getDataString());

		tap("disclaimer");
		AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message is compared word for word, so any change to the disclaimer text breaks this
		// test.
		assertEquals("Ask your doctor before you start any exercise plan. Stop if you feel pain. You use this app at your own risk.",
				((TextView) disclaimer.findViewById(android.R.id.message)).getText().toString());
	}
}
