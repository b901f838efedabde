/*
 * Each method builds its formatter or calendars per call and uses the default locale and time
 * zone.
 */
package cn.alveto.tytptt.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats message times (milliseconds since the epoch) in the device's time zone.
 */
public class DateUtils {

    public static String formatHourMinute(long time) {
        // A new SimpleDateFormat each call, since that class is not thread-safe and is never
        // shared here.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String formatMonthDay(long time) {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String formatMonthDayTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** Whether the time falls on today's date. */
    public static boolean isSameDay(long time) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        // Both year and day-of-year must match. The same day number in another year, such as one
        // year ago today, gives false.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
