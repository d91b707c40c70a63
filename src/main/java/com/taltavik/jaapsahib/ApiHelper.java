/*
 * Static wrappers that forward permission checks and requests, system-service lookups and
 * notification-channel creation to framework methods. The class-level @RequiresApi makes lint
 * require each caller to guard these calls with an SDK-level check.
 */
package com.taltavik.jaapsahib;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.O)
final class ApiHelper {
    static int checkSelfPermission(MainActivity mainActivity, String permission) {
        return mainActivity.checkSelfPermission(permission);
    }

    static void requestPermissions(MainActivity mainActivity, String[] permissions, int requestCode) {
        mainActivity.requestPermissions(permissions, requestCode);
    }

    static Object getSystemService(AlarmActivity context, Class<?> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
