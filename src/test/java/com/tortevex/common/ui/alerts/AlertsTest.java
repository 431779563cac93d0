package com.tortevex.common.ui.alerts;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.ui.sets.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
	private Application app;
	private SharedPreferences preferences;
	private AlarmManager alarms;
	private NotificationManager notifications;
	private AlertsFragment alerts;

	@Before
	public void setUp() {
		Singletons.reset();
		app = RuntimeEnvironment.getApplication();
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Singletons.bindStore(new BillingServiceStandIn());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private int position(String key) {
		return ((PreferenceGroup.PreferencePositionCallback) alerts.getListView().getAdapter()).getPreferenceAdapterPosition(key);
	}

	private View row(String key) {
		RecyclerView list = alerts.getListView();
		// Scrolls and idles first because a row that is not laid out has no view holder; the
		// position is looked up again afterwards.
		list.scrollToPosition(position(key));
		idle();
		return list.findViewHolderForAdapterPosition(position(key)).itemView;
	}

	/**
	 * Returns the first alarm whose intent type matches, or null when none is scheduled.
	 */
	private ScheduledAlarm alarm(String type) {
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			if (type.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("type")))
				return alarm;
		return null;
	}

	/**
	 * Calendar.getInstance uses the default time zone, so the hour and minute checks read local
	 * time.
	 */
	private static Calendar at(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	@Test
	public void remindersSetOnTheAlertsScreenScheduleDailyAlarmsForTheReceiverAndOffCancels() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		idle();
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_alerts, 0);
		idle();
		alerts = (AlertsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		assertEquals(RecyclerView.NO_POSITION, position("notification_challenge"));

		row("notification_daily").performClick();
		row("notification_daily_time").performClick();
		idle();
		TimePreferenceDialog dialog = (TimePreferenceDialog) alerts.getFragmentManager()
				.findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
		// The dialog opens at hour 17 when no time has been stored yet.
		assertEquals(17, (int) dialog.timePicker.getCurrentHour());
		dialog.timePicker.setCurrentHour(6);
		dialog.timePicker.setCurrentMinute(45);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The summary begins with the time as two-digit hours and minutes, "06:45"; startsWith
		// lets any text follow it.
		assertTrue(((TextView) row("notification_daily_time").findViewById(android.R.id.summary)).getText().toString().startsWith("06:45"));

		ScheduledAlarm daily = alarm("notification_daily");
		assertEquals(AlarmManager.RTC_WAKEUP, daily.type);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
		assertEquals(6, at(daily.triggerAtTime).get(Calendar.HOUR_OF_DAY));
		assertEquals(45, at(daily.triggerAtTime).get(Calendar.MINUTE));
		// The alarm fires a broadcast straight to AlertReceiver, repeating once a day as an
		// RTC_WAKEUP alarm.
		assertTrue(shadowOf(daily.operation).isBroadcastIntent());
		assertEquals(AlertReceiver.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());

		// a reminder turned on while its channel is off opens that channel's settings
		NotificationChannel channel = notifications.getNotificationChannel("notification_break");
		channel.setImportance(NotificationManager.IMPORTANCE_NONE);
		// Registering the channel again with IMPORTANCE_NONE switches it off before the break row
		// is turned on.
		notifications.createNotificationChannel(channel);
		row("notification_break").performClick();
		idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals("notification_break", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
		// The break alarm is still scheduled while the settings screen opens, at the default hour
		// 17.
		assertEquals(17, at(alarm("notification_break").triggerAtTime).get(Calendar.HOUR_OF_DAY));
		// Two alarms: the daily one and the break one.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		// A second click turns the daily reminder off; only its alarm is cancelled, and the break
		// alarm stays.
		row("notification_daily").performClick();
		idle();
		assertNull(alarm("notification_daily"));
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void firedAlarmPostsTheAppNotificationWhoseTapOpensTheDashboard() throws Exception {
		preferences.edit().putBoolean("notification_daily", true).commit();
		// The preference is written directly and scheduleAll reads it, with no screen involved;
		// send fires the broadcast as the alarm would.
		new AlertScheduler(app).scheduleAll();
		alarm("notification_daily").operation.send();
		idle();

		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals(app.getString(R.string.notification_daily), shadowOf(notification).getContentText());
		assertEquals("notification_daily", notification.getChannelId());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// A tap on the notification opens MainActivity with selected_item set to the dashboard.
		assertEquals(R.id.nav_dashboard, open.getIntExtra("selected_item", -1));
	}

	@Test
	public void alarmTriggersTodayWhenItsTimeIsAheadElseTomorrow() {
		Calendar now = Calendar.getInstance();
		// Skipped at exactly 23:59, when a 23:59 alarm would no longer be ahead of now.
		assumeTrue(now.get(Calendar.HOUR_OF_DAY) < 23 || now.get(Calendar.MINUTE) < 59);
		preferences.edit().putBoolean("notification_daily", true).putString("notification_daily_time", "23:59")
				.putBoolean("notification_break", true).putString("notification_break_time", "00:00").commit();
		new AlertScheduler(app).scheduleAll();

		Calendar daily = at(alarm("notification_daily").triggerAtTime);
		// 23:59 is still ahead, so it falls today; 00:00 has always passed, so it falls tomorrow.
		// Adding one day through Calendar also covers the turn of the year, where tomorrow's
		// DAY_OF_YEAR is 1.
		assertEquals(now.get(Calendar.DAY_OF_YEAR), daily.get(Calendar.DAY_OF_YEAR));
		Calendar tomorrow = at(now.getTimeInMillis());
		tomorrow.add(Calendar.DATE, 1);
		Calendar breakAlarm = at(alarm("notification_break").triggerAtTime);
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), breakAlarm.get(Calendar.DAY_OF_YEAR));
		assertEquals(0, breakAlarm.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, breakAlarm.get(Calendar.MINUTE));
	}

	@Test
	public void breakReminderIsPostedOnlyWithoutAWorkoutYesterdayOrToday() {
		Calendar yesterday = Calendar.getInstance();
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);
		yesterday.set(Calendar.MILLISECOND, 0);
		yesterday.add(Calendar.DATE, -1);
		// Four cases: 0, now, one minute after yesterday's midnight, and one minute before it
		// (23:59 on the day before yesterday); only that last one, older than yesterday, posts a
		// reminder.
		long[] lastWorkout = {0, System.currentTimeMillis(), yesterday.getTimeInMillis() + 60000, yesterday.getTimeInMillis() - 60000};
		int[] posted = {0, 0, 0, 1};
		for (int i = 0; i < lastWorkout.length; i++) {
			preferences.edit().putLong("last_workout_timestamp", lastWorkout[i]).commit();
			// Clears earlier cases' notifications so the count reflects only this one.
			notifications.cancelAll();
			// onReceive is called directly, with no alarm involved.
			new AlertReceiver().onReceive(app, new Intent(app, AlertReceiver.class).putExtra("type", "notification_break"));
			assertEquals("case " + i, posted[i], shadowOf(notifications).size());
		}
		// The notification left over from the last case is the break reminder with its text.
		assertEquals(app.getString(R.string.notification_break),
				shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
	}
}
