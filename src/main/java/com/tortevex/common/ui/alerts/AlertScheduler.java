/*
 * Schedules the daily, break and challenge reminders as repeating daily alarms that deliver to
 * AlertReceiver. It also answers AlertReceiver's questions about whether a break or challenge
 * alert is due. All settings are read from the default shared preferences, which also hold the
 * last workout time that recordWorkout stores. scheduleAll is the entry point: it cancels all
 * three alarms and re-arms those that are enabled, so it must be called again after any setting
 * changes.
 */
package com.tortevex.common.ui.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tortevex.common.data.Challenge;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.exercises.ChallengeRepository;

import java.util.Calendar;
import java.util.Date;

public class AlertScheduler {

	private AlarmManager alarmManager;
	private Context context;
	private SharedPreferences preferences;
	private ChallengeRepository challengeRepository;
	private AppPreferences challengeProgress;
			
	/**
	 * With a null context no fields are set, and any later call fails on them.
	 */
	public AlertScheduler(Context context) {
		this.context = context;
		if (this.context != null) {
			alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
			preferences = PreferenceManager.getDefaultSharedPreferences(this.context);			
			challengeRepository = ChallengeRepository.getInstance(this.context);
			challengeProgress = new AppPreferences(this.context);
		}
	}
	
	
	/**
	 * With the time 17:30 at 18:00, today's 17:30 is already past, so the first trigger is 17:30
	 * tomorrow, repeating every INTERVAL_DAY after that.
	 */
	private void scheduleNotification(int hour, int minute, String notificationType) {

		Log.d("AlertScheduler", "scheduleNotifications for " +hour+":"+minute+" " + notificationType);
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);		
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.before(Calendar.getInstance())) {
			// trigger the next day
			calendar.add(Calendar.DATE, 1);
			Log.d("AlertScheduler", "will trigger tomorrow");
		} else {
			Log.d("AlertScheduler", "will trigger today");
		}
		
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP, 
			calendar.getTimeInMillis(), 
			AlarmManager.INTERVAL_DAY, 
			createPendingIntent(notificationType));
	}		
	
	/**
	 * Cancelling works because createPendingIntent rebuilds an equal PendingIntent with the same
	 * request code and intent.
	 */
	private void cancelNotification(String notificationType) {
		alarmManager.cancel(createPendingIntent(notificationType));
	}
	
	private void scheduleFromPreference(String preferenceKey, String notificationType) {
		// Times are stored as "H:mm" strings, and 17:30 is used when none is set.
		String[] time = preferences.getString(preferenceKey, "17:30").split(":");
		scheduleNotification(Integer.valueOf(time[0]), Integer.valueOf(time[1]), notificationType);		
	}
	
	private PendingIntent createPendingIntent(String notificationType) {
		Intent intent = new Intent(context, AlertReceiver.class);
		intent.putExtra("type", notificationType);
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
			context, 
			getRequestCode(notificationType), 
			intent, 
			0);
		
		return pendingIntent;
	}
	
	/**
	 * Each type gets its own request code so the three alarms do not replace one another. Any
	 * other string also maps to 0 and shares the daily alarm's PendingIntent.
	 */
	private int getRequestCode(String notificationType) {
		int requestCode = 0;
		switch (notificationType) {		
		case "notification_daily": requestCode = 0; break;
		case "notification_break": requestCode = 1; break;
		case "notification_challenge": requestCode = 2; break;
		}
		return requestCode;
	}

	private boolean hasWorkedOutToday() {
		long lastWorkoutTimestamp = preferences.getLong("last_workout_timestamp", 0);
		if (lastWorkoutTimestamp == 0) {
			// the user hasn't worked out yet - do not worry
			return false;
		}

		Calendar workoutDate = Calendar.getInstance();
		workoutDate.setTimeInMillis(lastWorkoutTimestamp);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		// Returns true only for a workout after today's local midnight. A stored value of 0 means
		// no workout has been recorded.
		return workoutDate.after(today);
	}

	/**
	 * Sets the challenge toggle to on only when the key is absent, so a choice the user already
	 * made is kept.
	 */
	public void enableChallengeNotifications() {
		if (!preferences.contains("notification_challenge")) {
			preferences
					.edit()
					.putBoolean("notification_challenge", true)
					.apply();
		}
	}
	
	/**
	 * Returns true when the workout happened before yesterday's local midnight. Say it is
	 * Wednesday: a workout on Monday at 23:00 gives true, and one on Tuesday at 08:00 gives false.
	 */
	boolean isWorkoutBeforeYesterday(long timestamp) {
		if (timestamp == 0) {
			// the user hasn't worked out yet - do not worry
			return false;
		}

		Calendar workoutDate = Calendar.getInstance();
		workoutDate.setTimeInMillis(timestamp);
		Calendar yesterday = Calendar.getInstance();
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);
		yesterday.set(Calendar.MILLISECOND, 0);
		yesterday.add(Calendar.DATE, -1);

		return workoutDate.before(yesterday);
	}

	/**
	 * Cancelling all three alarms first makes sure any alert turned off since the last call stops
	 * firing.
	 */
	public void scheduleAll() {
		cancelNotification("notification_daily");
		cancelNotification("notification_break");
		cancelNotification("notification_challenge");
		
		// The defaults differ: daily and break reminders start off, and challenge reminders start
		// on.
		boolean dailyEnabled = preferences.getBoolean("notification_daily", false); 
		boolean breakEnabled = preferences.getBoolean("notification_break", false);
		boolean challengeEnabled = preferences.getBoolean("notification_challenge", true);
		
		if (dailyEnabled) {
			scheduleFromPreference("notification_daily_time", "notification_daily");
		}
		if (breakEnabled) {
			scheduleFromPreference("notification_break_time", "notification_break");
		}
		// Challenge alarms also need the challenge repository to be enabled.
		if (challengeEnabled && challengeRepository.isEnabled()) {
			scheduleFromPreference("notification_challenge_time", "notification_challenge");
		}
	}

	public void recordWorkout() {
		preferences.edit().putLong("last_workout_timestamp", new Date().getTime()).apply();
	}

	/**
	 * A break alert is due only when there was no workout yesterday or today, and never before the
	 * first recorded workout.
	 */
	public boolean shouldShowBreakNotification() {
		long lastWorkoutTimestamp = preferences.getLong("last_workout_timestamp", 0);
		return isWorkoutBeforeYesterday(lastWorkoutTimestamp);
	}


	/**
	 * Returns true if any challenge has a stored progress strictly between 0 and 30.
	 */
	public boolean shouldShowChallengeNotification() {
		boolean isInProgress = false;
		for (Challenge challenge : challengeRepository.getChallenges()) {
			int progress = challengeProgress.getChallengeProgress(challenge.challengeId);
			if (progress > 0 && progress < 30) {
				isInProgress = true;
			}
		}
		hasWorkedOutToday();

		Log.d("AlertScheduler", "shouldShowChallengeNotification " + isInProgress + " false");

		return isInProgress;
	}
}
