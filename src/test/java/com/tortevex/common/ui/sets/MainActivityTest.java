/*
 * Robolectric tests drive the main screen through its navigation drawer, its dashboard of exercise
 * sets, premium locking, billing answers and the rating prompt. setUp resets the shared singletons
 * and binds a fresh BillingServiceStandIn as the store before anything is launched. launch()
 * builds MainActivity from the package's launch intent and drains the main looper, so fragment
 * commits and posted work have finished before a test looks. content() reads the fragment in
 * R.id.content, and sets() gives the dashboard list a fixed layout so its cards are bound.
 * Preferences written through AppPreferences and PremiumManager stay in place between launches
 * within one test, which the premium and rating tests rely on.
 */
package com.tortevex.common.ui.sets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.ui.about.AboutFragment;
import com.tortevex.common.ui.alerts.AlertsFragment;
import com.tortevex.common.ui.calendar.CalendarFragment;
import com.tortevex.common.ui.custom.CustomWorkoutsFragment;
import com.tortevex.common.ui.exercises.ExerciseListFragment;
import com.tortevex.common.ui.premium.PremiumActivity;
import com.tortevex.common.ui.premium.PremiumFragment;
import com.tortevex.common.ui.settings.SettingsFragment;
import com.tortevex.common.ui.time.TimePickerActivity;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.PremiumManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The application Robolectric creates for each test, used for the package manager, preferences
	 * and explicit intents.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Clears singletons left by an earlier test before this test's store is bound and before
		// any activity reads them.
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		Singletons.bindStore(new BillingServiceStandIn());
	}

	private ActivityController<MainActivity> launch() {
		// The intent a launcher would send carries no "selected_item" extra, so the activity opens
		// on the dashboard.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs the activity through create, start, post-create, resume and visible in one
		// call.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Without this, work posted during setup, such as the fragment commit, may not have run
		// yet, and content() could still be empty.
		idle();
		return controller;
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment content(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static RecyclerView sets(MainActivity activity) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		// Measures and lays the list out at 720 by 4000 pixels, tall enough that all seven
		// positions (0 to 6) get bound view holders; findViewHolderForAdapterPosition returns null
		// for positions that are not bound.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return list;
	}

	@Test
	public void drawerItemsOpenTheirSectionsAndBackReturnsToTheDashboardThenLeaves() {
		MainActivity activity = launch().get();
		assertTrue(content(activity) instanceof ExerciseSetsFragment);
		NavigationView nav = activity.findViewById(R.id.nav_view);
		// The two arrays are read in pairs: menu id items[i] must open a fragment of class
		// fragments[i], so both hold seven entries in the same order.
		int[] items = {R.id.nav_custom_workouts, R.id.nav_exercise_list, R.id.nav_calendar, R.id.nav_alerts,
				R.id.nav_settings, R.id.nav_about_fitify, R.id.nav_go_premium};
		Class<?>[] fragments = {CustomWorkoutsFragment.class, ExerciseListFragment.class, CalendarFragment.class,
				AlertsFragment.class, SettingsFragment.class, AboutFragment.class, PremiumFragment.class};
		for (int i = 0; i < items.length; i++) {
			// Fires the menu's selection handling for this id, as a tap on the drawer item would.
			nav.getMenu().performIdentifierAction(items[i], 0);
			idle();
			assertTrue(content(activity).getClass().getSimpleName(), fragments[i].isInstance(content(activity)));
			assertEquals(nav.getMenu().findItem(items[i]).getTitle(), activity.getTitle());
			// Back from any section returns to the dashboard and resets the title to the app name,
			// rather than leaving the activity.
			activity.onBackPressed();
			idle();
			assertTrue(content(activity) instanceof ExerciseSetsFragment);
			assertEquals(activity.getString(R.string.app_name), activity.getTitle());
		}
		// The challenges entry exists in the menu but stays hidden.
		assertFalse(nav.getMenu().findItem(R.id.nav_challenges).isVisible());
		// On the dashboard itself, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void selectedItemExtraOpensThatSection() {
		// A menu id passed in "selected_item" makes the activity open that section at start
		// instead of the dashboard.
		Intent intent = new Intent(app, MainActivity.class).putExtra("selected_item", R.id.nav_calendar);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		assertTrue(content(activity) instanceof CalendarFragment);
		assertEquals(activity.getString(R.string.nav_calendar), activity.getTitle());
	}

	@Test
	public void dashboardLocksPremiumSetsAndOpensTheOthers() {
		MainActivity activity = launch().get();
		RecyclerView list = sets(activity);
		// Six set cards plus one more row at position 6, the promo card whose R.id.hide button the
		// promo test taps.
		assertEquals(6 + 1, list.getAdapter().getItemCount());
		int locked = 0;
		for (int i = 0; i < 6; i++) {
			View card = list.findViewHolderForAdapterPosition(i).itemView;
			assertTrue(((TextView) card.findViewById(R.id.title)).getText().length() > 0);
			// Counts the cards showing the lock icon; for a non-premium user two of the six are
			// locked.
			if (card.findViewById(R.id.lock).getVisibility() == View.VISIBLE)
				locked++;
		}
		assertEquals(2, locked);
		// legs rolling is premium-only, full body rolling is not
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		// getNextStartedActivity removes the intent it returns, so the call after the next click
		// sees only the picker's intent.
		assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(TimePickerActivity.class.getName(), picker.getComponent().getClassName());
		// The picker receives the chosen set under "exercise_set", the same key openPicker in
		// TimePickerScreenTest fills.
		assertTrue(picker.hasExtra("exercise_set"));
	}

	@Test
	public void promoHideSendsNonPremiumToPremiumAndHidesForPremium() {
		MainActivity activity = launch().get();
		// Position 6 is the promo card; for a non-premium user its hide button opens
		// PremiumActivity, and the promo stays enabled.
		sets(activity).findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.hide).performClick();
		assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new AppPreferences(app).shouldShowPromo());

		// Premium is stored before the second launch, so the new activity reads it at start and
		// unlocks every card.
		new PremiumManager(app).setPremium(true);
		activity = launch().get();
		RecyclerView list = sets(activity);
		for (int i = 0; i < 6; i++)
			assertEquals(View.GONE, list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lock).getVisibility());
		// A card's height while the promo row is still there, to compare with after it is removed.
		int fourRows = list.findViewHolderForAdapterPosition(0).itemView.getHeight();
		list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.hide).performClick();
		assertEquals(6, list.getAdapter().getItemCount());
		// the three rows left stretch to fill the same height
		int threeRows = sets(activity).findViewHolderForAdapterPosition(0).itemView.getHeight();
		// Checks that the remaining rows stretch: with fourRows 900 the total is 3600, so
		// threeRows must exceed (3600 - 100) / 3, about 1167, close to 3600 / 3 = 1200, with 100
		// pixels of slack.
		assertTrue(fourRows + " then " + threeRows, threeRows * 3 > fourRows * 4 - 100);
		assertFalse(new AppPreferences(app).shouldShowPromo());
		// For a premium user the drawer also hides its go-premium entry.
		assertFalse(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_go_premium).isVisible());
	}

	@Test
	public void buyingReachesTheStoreWhichAnswersUnpaid() {
		// PremiumActivity is built directly, with the store bound in setUp.
		ActivityController<PremiumActivity> controller = Robolectric.buildActivity(PremiumActivity.class).setup();
		idle();
		// With this store the purchase ends in the toast; the user stays non-premium and the
		// screen stays open.
		controller.get().findViewById(R.id.btn_premium).performClick();
		assertEquals("In-app Billing not available", ShadowToast.getTextOfLatestToast());
		assertFalse(new PremiumManager(app).isPremium());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void ownedPurchaseMakesTheUserPremiumOnResume() {
		// Binding again replaces the store from setUp; it must happen before launch, because
		// premium status is checked while the activity starts.
		Singletons.bindStore(new BillingServiceStandIn() {
			@Override
			public android.os.Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				android.os.Bundle owned = super.getPurchases(apiVersion, packageName, type, token);
				// Adds "premium" to the owned item list in the bundle built by the superclass,
				// which marks the purchase as owned.
				owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add("premium");
				return owned;
			}
		});
		MainActivity activity = launch().get();
		assertTrue(new PremiumManager(app).isPremium());
		assertFalse(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_go_premium).isVisible());
		// Position 1 is the premium-only legs set, locked in the dashboard test and unlocked here.
		assertEquals(View.GONE, sets(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lock).getVisibility());
	}

	@Test
	public void ratingIsAskedAfterFiveLaunchesAndLeadsToTheStoreOrFeedback() {
		// Each launch counts toward the rating prompt, and none of the first four shows a dialog.
		for (int i = 0; i < 4; i++) {
			launch();
			assertNull(ShadowDialog.getLatestDialog());
		}
		// The fifth launch shows the first rating dialog.
		Activity activity = launch().get();
		AlertDialog enjoying = (AlertDialog) ShadowDialog.getLatestDialog();
		// Yes on the first dialog leads to a second dialog; yes there opens the store page.
		enjoying.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link carries the app's own package name as its id parameter.
		assertTrue(store.getDataString().contains("id=" + app.getPackageName()));
		// Once the user has gone to the store, the app never asks again.
		assertFalse(new AppPreferences(app).shouldAskForRating());
	}

	@Test
	public void declinedRatingAsksAgainFiveLaunchesLaterAndFeedbackEndsIt() {
		// Counts launches straight through the preferences, without starting any activity.
		AppPreferences preferences = new AppPreferences(app);
		for (int i = 0; i < 5; i++)
			preferences.trackLaunch();
		assertTrue(preferences.shouldAskForRating());
		// After a decline, the count starts over and only reaches five again after five more
		// launches.
		preferences.onRatingDeclined();
		for (int i = 0; i < 4; i++) {
			preferences.trackLaunch();
			assertFalse(preferences.shouldAskForRating());
		}
		// The launch itself counts as the fifth launch since the decline, so the first rating
		// dialog appears.
		Activity activity = launch().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The feedback choice starts a chooser whose wrapped EXTRA_INTENT is a SENDTO email
		// intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		// Picking feedback also stops future rating prompts.
		assertFalse(preferences.shouldAskForRating());
	}
}
