package com.welmerix.mobil.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Today as "yyyy-MM-dd", the date format of the word table. */
    public static String getSystemDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /** Now as "HH:mm". */
    public static String getSystemHourString() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
    }
}
