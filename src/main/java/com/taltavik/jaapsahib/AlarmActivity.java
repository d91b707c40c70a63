/*
 * Lets the user pick a time and, when Set is clicked, schedules a broadcast to
 * NotificationReceiver for that time, repeating daily, then confirms with a toast and closes. The
 * click handler builds the pending intent, picks the AlarmManager by API level, and works out the
 * first trigger from today's date with the picked hour and minute.
 */
package com.taltavik.jaapsahib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Sets the time of the daily reminder. Set replaces MainActivity's 01:50 alarm: the intent and
 * request code 0 are the same, so isAlarmScheduled finds it.
 */
public class AlarmActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        TimePicker timePicker = findViewById(R.id.timePicker);
        Button setAlarm = findViewById(R.id.setAlarm);

        setAlarm.setOnClickListener(view -> {
            Intent intent = new Intent(this, NotificationReceiver.class);
            // FLAG_IMMUTABLE is required for pending intents from API 31. FLAG_UPDATE_CURRENT
            // keeps a single pending intent for this intent and request code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alarmManager = (AlarmManager) ApiHelper.getSystemService(this, AlarmManager.class);
            } else {
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            }

            Calendar calendar = Calendar.getInstance();
            // getCurrentHour is in the 0–23 range whether the picker shows 12 or 24 hours.
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            // Seconds and milliseconds are zeroed so the alarm starts at the top of the picked
            // minute. For example, picking 07:30 at 07:29:45 gives 07:30:00 today.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time already past today starts tomorrow, so the alarm does not fire at once.
            if (Calendar.getInstance().after(calendar)) {
                // For example, picking 07:00 at 09:15 moves the first trigger to 07:00 on the next
                // day.
                calendar.add(Calendar.DATE, 1);
            }

            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            Toast.makeText(this, String.format(Locale.getDefault(), "Reminder set for %02d:%02d",
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)), Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
