package com.welmerix.mobil;

import com.welmerix.mobil.sql.SQLiteHelper;
import com.welmerix.mobil.storage.NotificationPreference;
import com.welmerix.mobil.storage.SinglePreference;
import com.welmerix.mobil.storage.SinglePreferenceLastUser;
import com.welmerix.mobil.storage.VersionPreferences;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

/** The app's singletons outlive a Robolectric test with the context of the test that made them. */
public final class TestState {

    /** Gives the current test application fresh singletons. */
    public static void reset() throws Exception {
        for (Class<?> cls : new Class<?>[]{SinglePreference.class, SinglePreferenceLastUser.class, NotificationPreference.class}) {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            setInstance(cls, constructor.newInstance());
        }
        setInstance(VersionPreferences.class, null);
        Field helper = SQLiteHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((SQLiteHelper) helper.get(null)).close();
        }
        helper.set(null, null);
    }

    /** Sets the default time zone so that the local time is now within the given hour. */
    public static void setLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** The time in milliseconds of the given hour, the given number of days from today. */
    public static long hourOfDay(int hour, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static void setInstance(Class<?> cls, Object value) throws Exception {
        Field field = cls.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, value);
    }
}
