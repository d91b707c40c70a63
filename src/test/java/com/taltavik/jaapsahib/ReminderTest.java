/*
 * Robolectric tests of the daily reminder, run through the real activities and the shadow
 * AlarmManager. A reminder is set either by the user on AlarmActivity's time picker, reached from
 * MainActivity's menu, or at 01:50 by MainActivity once notification permission is granted. Each
 * test checks the repeating alarm's trigger time, its one-day interval and, where it fires, the
 * notification it posts. at() gives the expected trigger time, and setReminderAt0730 drives the
 * picker the way a user would.
 */
package com.taltavik.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class ReminderTest extends AppTestBase {
    /**
     * Passed both to grantPermissions and to onRequestPermissionsResult, so the shadow's grant
     * state and the callback's arguments name the same permission.
     */
    private final String[] permission = {Manifest.permission.POST_NOTIFICATIONS};

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Gives the next time the clock reads hour:minute, today or tomorrow. For example, run at
     * 08:00, at(7, 30) is already past, so it becomes 07:30 tomorrow; run at 06:00, it stays 07:30
     * today.
     */
    private static Calendar at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the first test can compare the trigger time to
        // the exact millisecond.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // after() is strict, so a time equal to now stays on today.
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar;
    }

    private static AlarmActivity setReminderAt0730(Intent intent) {
        AlarmActivity alarmActivity = Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
        TimePicker timePicker = alarmActivity.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(7);
        timePicker.setCurrentMinute(30);
        // Tapping this button schedules the alarm, shows a toast and finishes the activity, as the
        // first test asserts.
        tap(alarmActivity.findViewById(R.id.setAlarm));
        return alarmActivity;
    }

    @Test
    public void menuOpensTheReminderScreenWhichSetsTheDailyAlarm() {
        MainActivity activity = launch();
        // The menu item with id scroll is the one that opens the reminder screen.
        shadowOf(activity).clickMenuItem(R.id.scroll);
        Intent intent = started(activity);
        assertEquals(AlarmActivity.class.getName(), intent.getComponent().getClassName());

        AlarmActivity alarmActivity = setReminderAt0730(intent);
        // getNextScheduledAlarm removes the alarm from the shadow's queue, whereas
        // peekNextScheduledAlarm in the other tests leaves it there.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(at(7, 30).getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("Reminder set for 07:30", ShadowToast.getTextOfLatestToast());
        assertTrue(alarmActivity.isFinishing());
    }

    @Test
    public void grantedPermissionSchedules0150AlarmWhoseNotificationOpensTheApp() throws Exception {
        MainActivity activity = launch();
        // Launching without the permission first starts the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(permission);
        // No dialog answers in the test, so the result is delivered by hand under request code
        // 101.
        activity.onRequestPermissionsResult(101, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Compared in whole seconds only, so milliseconds on either side do not matter.
        assertEquals(at(1, 50).getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing the PendingIntent broadcasts to the receiver, and idle(0) runs the main looper so
        // the notification is posted before it is read.
        alarm.operation.send();
        idle(0);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Japji Sahib", shadowOf(notification).getContentTitle());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void startWithThePermissionGrantedSchedulesTheAlarmOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        launch();
        // The second launch must not add a second alarm, which the size of 1 checks.
        launch();
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(at(1, 50).getTimeInMillis() / 1000, alarms().peekNextScheduledAlarm().getTriggerAtMs() / 1000);
    }

    @Test
    public void refusedPermissionOrAnExistingReminderLeavesTheAlarmAlone() {
        MainActivity activity = launch();
        activity.onRequestPermissionsResult(101, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(alarms().peekNextScheduledAlarm());

        // A 07:30 reminder is set before the grant arrives; the grant must keep it rather than
        // schedule 01:50.
        setReminderAt0730(new Intent(app, AlarmActivity.class));
        activity.onRequestPermissionsResult(101, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(at(7, 30).getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }
}
