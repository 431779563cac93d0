package com.tortevex.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.tortevex.common.data.AlertType;

/**
 * One notification channel per alert, with the AlertType key as its id and the alert's title as
 * its name. The channels are created here; before Android 8 there are none, and the app's
 * notification switch stands for all of them.
 */
public class NotificationHelper {

	private Context context;

	public NotificationHelper(Context context) {
		this.context = context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			for (AlertType alertType : AlertType.values()) {
				manager.createNotificationChannel(new NotificationChannel(alertType.key,
						context.getString(alertType.titleResId), NotificationManager.IMPORTANCE_DEFAULT));
			}
		}
	}

	public boolean isChannelEnabled(String key) {
		if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			return manager.getNotificationChannel(key).getImportance() != NotificationManager.IMPORTANCE_NONE;
		}
		return true;
	}

	/**
	 * Opens the system settings of the channel, or of the app before Android 8.
	 */
	public void openChannelSettings(String key) {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
			intent.putExtra(Settings.EXTRA_CHANNEL_ID, key);
		} else {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
		}
		context.startActivity(intent);
	}
}
