/*
 * Names three alert kinds, each tying a string key to a title and a message string resource;
 * findByKey turns a stored key back into its constant.
 */
package com.tortevex.common.data;

import com.nexample.martinmazanec.foamrollercoachapp.R;

public enum AlertType {
	DAILY("notification_daily", R.string.daily_notification, R.string.notification_daily),
	BREAK("notification_break", R.string.day_without_workout, R.string.notification_break),
	CHALLENGE("notification_challenge", R.string.challenge_notification, R.string.notification_challenge);


	public String key;
	public int titleResId;
	public int messageResId;

	AlertType(String key, int titleResId, int messageResId) {
		this.key = key;
		this.titleResId = titleResId;
		this.messageResId = messageResId;
	}

	/**
	 * Scans values() in order; an unknown or null key matches nothing and yields null.
	 */
	public static AlertType findByKey(String key) {
		for(AlertType alertType : values())
			if(alertType.key.equals(key))
				return alertType;
		return null;
	}


}
