/*
 * Receives the alarm broadcasts scheduled by AlertScheduler and turns them into notifications. The
 * intent's "type" extra is mapped to an AlertType. The type then decides whether to show anything,
 * which message to use, and which navigation item MainActivity opens when the notification is
 * tapped. Each shown alert is logged to Firebase Analytics and to Answers.
 */
package com.tortevex.common.ui.alerts;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.tortevex.common.data.AlertType;
import com.tortevex.common.ui.sets.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nexample.martinmazanec.foamrollercoachapp.R;

public class AlertReceiver extends BroadcastReceiver {

    /**
     * DAILY alerts always show. BREAK and CHALLENGE alerts ask AlertScheduler about the user's
     * workout and challenge state, and any other type shows nothing.
     */
    private boolean shouldShowAlert(Context context, AlertType type) {
        AlertScheduler alertScheduler = new AlertScheduler(context);
        switch (type) {
            case DAILY:
                return true;
            case BREAK:
                return alertScheduler.shouldShowBreakNotification();
            case CHALLENGE:
                return alertScheduler.shouldShowChallengeNotification();
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra holds one of the key strings that AlertScheduler writes, such as
        // "notification_break".
        final String type = intent.getStringExtra("type");

        Log.d("AlertReceiver", "onReceive " + type);
        AlertType alertType = AlertType.findByKey(type);
        // An unknown key leaves alertType null, so nothing is shown or logged.
        if (alertType != null && shouldShowAlert(context, alertType)) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_stat_notification)
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(context.getString(alertType.messageResId));

            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(context, MainActivity.class);
            // A unique action keeps this intent from matching earlier ones, so each notification
            // gets its own PendingIntent rather than one shared with older alerts.
            resultIntent.setAction(Long.toString(System.currentTimeMillis()));
            // Challenge alerts open the challenges section, and every other type opens the
            // dashboard.
            if (alertType == AlertType.CHALLENGE) {
                Log.d("AlertReceiver", "intent = challenges");
                resultIntent.putExtra("selected_item", R.id.nav_challenges);
            } else {
                Log.d("AlertReceiver", "intent = dashboard");
                resultIntent.putExtra("selected_item", R.id.nav_dashboard);
            }
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            context,
                            0,
                            resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setChannelId(type);

            int color = context.getResources().getColor(R.color.colorPrimary);
            mBuilder.setColor(color);

            Notification notification = mBuilder.build();

            // The notification id comes from the enum ordinal, so a new alert of the same type
            // replaces the one still shown instead of adding another.
            int mNotificationId = alertType.ordinal();
            NotificationManagerCompat mNotifyMgr =
                    NotificationManagerCompat.from(context);
            mNotifyMgr.notify(mNotificationId, notification);

            // Analytics are logged only when a notification was actually posted.
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            FirebaseAnalytics.getInstance(context).logEvent("alert_shown", bundle);

            Answers.getInstance().logCustom(new CustomEvent("Alert Shown")
                    .putCustomAttribute("Type", type));

        }
    }
}
