/*
 * Checks how the challenges feature behaves with no challenge content. A challenge reminder
 * broadcast posts no notification. MainActivity opened on the challenges entry shows an empty
 * ChallengeListFragment under the challenges title while that drawer item stays hidden. A
 * ChallengeDayActivity started without its challenge finishes at once. Each test resets Singletons
 * and binds a BillingServiceStandIn store before any screen runs.
 */
package com.tortevex.common.ui.challenges;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.android.vending.billing.BillingServiceStandIn;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.ui.alerts.AlertReceiver;
import com.tortevex.common.ui.sets.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengesGateTest {
	private Application app;

	@Before
	public void setUp() {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		Singletons.bindStore(new BillingServiceStandIn());
	}

	@Test
	public void withoutChallengeContentNoReminderIsPostedAndTheChallengesItemOpensAnEmptyList() {
		// Calls the receiver directly with the challenge type; a zero count on the shadow
		// NotificationManager means nothing was posted.
		new AlertReceiver().onReceive(app, new Intent(app, AlertReceiver.class).putExtra("type", "notification_challenge"));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// The selected_item extra names the drawer entry MainActivity should show on start.
		Intent intent = new Intent(app, MainActivity.class).setAction("1").putExtra("selected_item", R.id.nav_challenges);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment content = activity.getSupportFragmentManager().findFragmentById(R.id.content);
		assertTrue(content instanceof ChallengeListFragment);
		assertEquals(0, ((RecyclerView) content.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		assertEquals(activity.getString(R.string.nav_challenges), activity.getTitle());
		// The entry is hidden in the drawer yet still reachable through the intent above.
		assertFalse(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_challenges).isVisible());
	}

	@Test
	public void aDayScreenWithoutItsChallengeCloses() {
		// the device resumes no activity that finished while starting, so only create and start run
		ChallengeDayActivity activity = Robolectric.buildActivity(ChallengeDayActivity.class).create().start().get();
		assertTrue(activity.isFinishing());
	}
}
