/*
 * One shared instance turns a Frequency and a daily hour window into a first trigger time and a
 * repeat interval. It registers a single repeating AlarmManager alarm that broadcasts to
 * SingularAlarmReceiver. setNextNotificationTime falls back to setNextNotificationTime2 once
 * today's slots are past, and notificationCancel removes the same alarm.
 */
package com.welmerix.mobil.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welmerix.mobil.notification.SingularAlarmReceiver;
import com.welmerix.mobil.notification.SingularReceiver;
import com.welmerix.mobil.util.model.Frequency;

import java.util.Calendar;

/**
 * Schedules the repeating DISPLAY_ALL_NOTIFICATION alarm. Every call uses the same PendingIntent,
 * so each one replaces the alarm set before.
 */
public class NotifyUtil {
    private static final int ALARM_REQUEST_CODE = 10301;
    private static final NotifyUtil instance = new NotifyUtil();

    public static NotifyUtil getInstance() {
        return instance;
    }

    /**
     * The window lastClock - firstClock is split into frequency-many intervals. The first alarm is
     * the next of the times firstClock, firstClock + interval, ..., lastClock that is still to
     * come today, else tomorrow at firstClock.
     */
    public void setNextNotificationTime(Context context, Frequency frequency, int firstClock, int lastClock) {
        long interval = getInterval(frequency, firstClock, lastClock);
        Calendar start = getTodayAt(firstClock);
        long now = Calendar.getInstance().getTimeInMillis();
        // getFreq() must be a decimal number string, or parseInt throws NumberFormatException.
        int count = Integer.parseInt(frequency.getFreq());
        // The loop is inclusive, so lastClock itself is a slot. For example, 9 to 21 with
        // frequency 4 gives slots at 9, 12, 15, 18 and 21, and at 11:00 the alarm is set for
        // 12:00.
        for (int i = 0; i <= count; i++) {
            long time = start.getTimeInMillis() + i * interval;
            if (time > now) {
                setAlarm(context, time, interval);
                return;
            }
        }
        setNextNotificationTime2(context, frequency, firstClock, lastClock);
    }

    /** The same alarm, starting tomorrow at firstClock. */
    public void setNextNotificationTime2(Context context, Frequency frequency, int firstClock, int lastClock) {
        Calendar start = getTodayAt(firstClock);
        start.add(Calendar.DAY_OF_MONTH, 1);
        setAlarm(context, start.getTimeInMillis(), getInterval(frequency, firstClock, lastClock));
    }

    public void notificationCancel(Context context) {
        getAlarmManager(context).cancel(getAlarmIntent(context));
    }

    private long getInterval(Frequency frequency, int firstClock, int lastClock) {
        // Multiplying before dividing keeps intervals shorter than an hour: (10 - 8) * 3,600,000 /
        // 4 = 1,800,000 ms, thirty minutes, whereas dividing the hours first would give 0.
        return (lastClock - firstClock) * AlarmManager.INTERVAL_HOUR / Integer.parseInt(frequency.getFreq());
    }

    private Calendar getTodayAt(int hour) {
        Calendar calendar = Calendar.getInstance();
        // A lenient Calendar accepts hour 24 and rolls it to midnight at the start of the next
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void setAlarm(Context context, long triggerAtMillis, long interval) {
        // RTC_WAKEUP reads the trigger as wall-clock milliseconds and wakes the device when the
        // alarm fires.
        getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, interval, getAlarmIntent(context));
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getAlarmIntent(Context context) {
        Intent intent = new Intent(context, SingularAlarmReceiver.class);
        intent.setAction(SingularReceiver.DISPLAY_ALL_NOTIFICATION);
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
