/*
 * Posts one reminder notification each time the alarm broadcast arrives. It first makes sure the
 * channel exists on API 26 and above, then builds a notification whose tap opens MainActivity, and
 * posts it.
 */
package com.taltavik.jaapsahib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Fired by the daily alarm that MainActivity and AlarmActivity set. It posts the reminder
 * notification, whose tap opens MainActivity.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * The same id names the channel created here and the channel the builder targets. On API 26
     * and above the two must match or the notification is not shown.
     */
    private static final String CHANNEL_ID = "dailyReminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; ApiHelper keeps the call above that requirement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(ApiHelper.createNotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent openApp = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notification from the shade once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_circle_24)
                .setContentTitle(context.getString(R.string.title1))
                .setContentText(context.getString(R.string.reminderText))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Because the id is fixed at 1, a new reminder replaces one still showing instead of
        // stacking beside it.
        notificationManager.notify(1, builder.build());
    }
}
