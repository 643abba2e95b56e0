/*
 * Turns timestamps and date text into display strings for comments, news, live shows and
 * questions, and turns durations into clock text. Numeric input goes through toMillis, which
 * accepts both seconds and milliseconds. Text goes through parseTime, which tries a number first
 * and then date patterns, and gives -1 on failure so callers can fall back to the raw text. All
 * formatting uses the device's default time zone with Locale.CHINA.
 */
package com.activity.pdframework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * MINUTE, HOUR and DAY are the millisecond bounds that formatCommentTime compares an age
     * against.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is built per call, because instances are not thread-safe and must
        // not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A timestamp of fewer than 13 digits is in seconds, a longer one in milliseconds.
     */
    private static long toMillis(long time) {
        // The threshold is 10^12: 1700000000 is taken as seconds and becomes 1700000000000, while
        // any 13-digit value is kept as milliseconds.
        return time < 1000000000000L ? time * 1000L : time;
    }

    /**
     * Millis from a timestamp text (seconds or millis) or a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"
     * date; -1 when it is neither.
     */
    private static long parseTime(String time) {
        if (CheckUtils.isEmptyStr(time)) {
            return -1;
        }
        String t = time.trim();
        try {
            // A plain number is a timestamp; text with dashes, colons or spaces throws here and
            // falls through to the date patterns.
            return toMillis(Long.parseLong(t));
        } catch (NumberFormatException e) {
        }
        // The longest pattern is tried first, because parse accepts a matching prefix: tried
        // first, "yyyy-MM-dd" would accept a full date-and-time text and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(t).getTime();
            } catch (ParseException e) {
            }
        }
        return -1;
    }

    /**
     * A duration in millis as mm:ss, or H:mm:ss from one hour on: 65000 is "01:05".
     */
    public static String toTime(long millis) {
        // Negative durations are clamped to zero and give "00:00". For 3725000 ms, seconds is
        // 3725, h = 1, m = 125 / 60 = 2 and s = 5, which gives "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * A media length given in seconds, as toTime shows it: "125" is "02:05". Text that is no
     * number of seconds, such as "02:05", is returned as it is; empty gives "00:00".
     */
    public static String getUITime2(String seconds) {
        if (CheckUtils.isEmptyStr(seconds)) {
            return "00:00";
        }
        try {
            // The value is scaled to millis only for toTime, which divides it back. A value with a
            // fraction or any non-digit throws, and the text is then returned unchanged.
            return toTime(Long.parseLong(seconds.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * How long ago: "刚刚" within a minute, "N分钟前" within an hour, "N小时前" within a day, then
     * "MM-dd HH:mm" in this year and "yyyy-MM-dd" before.
     */
    public static String formatCommentTime(long millis) {
        // A time in the future gives a negative diff and falls in the first branch. For example, a
        // diff of 150000 is under HOUR, and 150000 / 60000 gives 2 minutes; integer division
        // always rounds down.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // The year is compared by calendar field, not by age, so anything older than a day but
        // within the current year gets the short form.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", millis);
        }
        return format("yyyy-MM-dd", millis);
    }

    /**
     * A comment time given as a timestamp (seconds or millis) or as "yyyy-MM-dd HH:mm:ss", shown
     * as formatCommentTime(long) does. Other text is returned as it is.
     */
    public static String formatCommentTime(String time) {
        long millis = parseTime(time);
        // A null time gives "" rather than null, and unparseable text is shown exactly as
        // received.
        return millis < 0 ? (time == null ? "" : time) : formatCommentTime(millis);
    }

    /**
     * A news time, shown as formatCommentTime does.
     */
    public static String getFormatTime(String time) {
        return formatCommentTime(time);
    }

    /**
     * A live start time (seconds or millis) as "MM月dd日 HH:mm".
     */
    public static String getFormatNumTimeForLive(long time) {
        return format("MM月dd日 HH:mm", toMillis(time));
    }

    /**
     * A live message time (seconds or millis): "HH:mm" today, "MM-dd HH:mm" on other days.
     */
    public static String getTimeDisplayForLive(long time) {
        long millis = toMillis(time);
        // Both times are compared as yyyyMMdd text in the default time zone, so "today" means the
        // same calendar day, not the last 24 hours.
        if (format("yyyyMMdd", millis).equals(format("yyyyMMdd", System.currentTimeMillis()))) {
            return format("HH:mm", millis);
        }
        return format("MM-dd HH:mm", millis);
    }

    /**
     * A time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String getFormatNumTime(long seconds) {
        // This always multiplies by 1000, unlike getFormatNumTimeForLive, so the value must be in
        // seconds.
        return format("yyyy-MM-dd HH:mm", seconds * 1000L);
    }

    /**
     * A question's time in seconds as "yyyy.MM.dd".
     */
    public static String getFormatAskNumTime(long seconds) {
        return format("yyyy.MM.dd", seconds * 1000L);
    }

    /**
     * Whether now lies between start and end, each a timestamp (seconds or millis) or a date. An
     * empty start or end leaves that side open; one that does not parse fails the test.
     */
    public static boolean isBetween(String start, String end) {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive: a now equal to start or end still passes. A start such as
        // "abc" parses to -1 and returns false, even when end is open.
        if (CheckUtils.isNoEmptyStr(start)) {
            long s = parseTime(start);
            if (s < 0 || now < s) {
                return false;
            }
        }
        if (CheckUtils.isNoEmptyStr(end)) {
            long e = parseTime(end);
            if (e < 0 || now > e) {
                return false;
            }
        }
        return true;
    }
}
