package com.renvoto.patient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {
    /**
     * 当前+某天的时间是几月几号
     * */
    public static String getYMD(int daynumber){
        // daynumber may be negative or cross month and year ends, and Calendar carries over. For
        // example, -1 on the first of a month gives the previous month's last day.
        Calendar ca1 = Calendar.getInstance();
        ca1.add(Calendar.DAY_OF_MONTH, daynumber);
        int year = ca1.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1.
        int month = ca1.get(Calendar.MONTH)+1;
        int date = ca1.get(Calendar.DATE);

        String string1 = year + "";
        // Zero padding yields yyyy-MM-dd, so month 3 becomes "-03".
        if (month < 10) {
            string1 = string1 + "-0" + month;
        } else {
            string1 = string1 + "-" + month;
        }
        if (date < 10) {
            string1 = string1 + "-0" + date;
        } else {
            string1 = string1 + "-" + date;
        }
        return string1;
    }
    public static String getWeek(int daynumber){
        Calendar ca1 = Calendar.getInstance();
        ca1.add(Calendar.DAY_OF_MONTH, daynumber);
        // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday. The result is the single Chinese
        // character for that day.
        int dayOfWeek = ca1.get(Calendar.DAY_OF_WEEK);
        String aweek = "";
        switch (dayOfWeek) {
            case 1:
                aweek = "日";
                break;
            case 2:
                aweek = "一";
                break;
            case 3:
                aweek = "二";
                break;
            case 4:
                aweek = "三";
                break;
            case 5:
                aweek = "四";
                break;
            case 6:
                aweek = "五";
                break;
            case 7:
                aweek = "六";
                break;
        }
        return aweek;
    }

    /**
     * A duration in milliseconds as a clock: "mm:ss", or "h:mm:ss" from an hour on. For example
     * 75000 gives "01:15" and 3725000 gives "1:02:05".
     */
    public static String stringForTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(java.util.Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A time in milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String timestampToDate(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                .format(new java.util.Date(millis));
    }

    // Members the wearable screens (huaweiresearch) call. Day strings there are "yyyy年MM月dd日".
    private static final String DAY_PATTERN = "yyyy年MM月dd日";

    /** The time (ms) formatted with the pattern. */
    public static String getDateToString(long milliseconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
    }

    private static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to ms. */
    public static long getStringToDate(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd" to ms (the day's start). */
    public static long getStringToDate2(String day) {
        return parse(day, "yyyy-MM-dd");
    }

    /** "yyyy年MM月dd日" to ms (the day's start). */
    public static long getStringToDate4(String day) {
        return parse(day, DAY_PATTERN);
    }

    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /** Whole minutes from earlier to later (ms). */
    public static long timeChangeMin(long later, long earlier) {
        return (later - earlier) / 60000;
    }

    /** Milliseconds from start to end. */
    public static long timeMillisecond(long end, long start) {
        return end - start;
    }

    /** A duration (ms) as "hours:minutes", minutes in two digits, e.g. "7:05". */
    public static String timeDifference(long milliseconds) {
        long minutes = milliseconds / 60000;
        return (minutes / 60) + ":" + String.format(Locale.ROOT, "%02d", minutes % 60);
    }

    /** The time (ms) in whole minutes, for comparing times to the minute. */
    public static long getTimeDate(long milliseconds) {
        return milliseconds / 60000;
    }

    /** Whether the first time (ms) is after the second. */
    public static boolean compareDate(long time, long than) {
        return time > than;
    }

    /** Whole days from the earlier date to the later one. */
    public static int getDay(Date later, Date earlier) {
        return (int) ((later.getTime() - earlier.getTime()) / (24 * 3600 * 1000L));
    }

    /** The last seven days, today last, as "yyyy年MM月dd日". */
    public static List<String> recentlyDays() {
        List<String> days = new ArrayList<>();
        for (int back = 6; back >= 0; back--) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -back);
            days.add(getDateToString(day.getTimeInMillis(), DAY_PATTERN));
        }
        return days;
    }

    private static String addDays(String day, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parse(day, DAY_PATTERN));
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        return getDateToString(calendar.getTimeInMillis(), DAY_PATTERN);
    }

    /** The day before a "yyyy年MM月dd日" day. */
    public static String getLastDayDate(String day) {
        return addDays(day, -1);
    }

    /** The day after a "yyyy年MM月dd日" day. */
    public static String getNextDayDate(String day) {
        return addDays(day, 1);
    }

    /** Minutes as "HH小时mm分钟". */
    public static String getMinChangeHour(int minutes) {
        return String.format(Locale.ROOT, "%02d小时%02d分钟", minutes / 60, minutes % 60);
    }

    /** A duration (ms) as "HH:mm". */
    public static String getDateByMS(long milliseconds) {
        long minutes = milliseconds / 60000;
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Whether the time lies from start to end, both included. */
    public static boolean isEffectiveDate(Date time, Date start, Date end) {
        return !time.before(start) && !time.after(end);
    }

    // Week numbering of a plan (WeeklyInfoActivity): weeks run Monday to Sunday as in
    // WeekCalculator, week 1 being the one that holds the plan's first day.

    /** "yyyy-MM-dd HH:mm:ss" to ms. */
    public static long getTimeLong(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** The number of Monday-to-Sunday weeks from start to end, both included; 0 if end is before start. */
    public static int getTotalWeeks(Date start, Date end) {
        if (dayNumber(end) < dayNumber(start)) {
            return 0;
        }
        return (int) ((dayNumber(end) - mondayOf(start)) / 7) + 1;
    }

    /**
     * The week (from 1) of a plan starting at start that now falls in; 0 before the plan's first
     * day. It grows past the plan's last week once that is over.
     */
    public static int getCurrentWeek(Date start, Date now) {
        if (dayNumber(now) < dayNumber(start)) {
            return 0;
        }
        return (int) ((dayNumber(now) - mondayOf(start)) / 7) + 1;
    }

    /** The day of the time in the device's time zone, counted in days from 1970-01-01. */
    private static long dayNumber(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24 * 3600 * 1000L);
    }

    /** The day number of the Monday on or before the time's day. */
    private static long mondayOf(Date time) {
        long day = dayNumber(time);
        // 1970-01-01 was a Thursday: day 0 is 3 days after a Monday.
        return day - Math.floorMod(day + 3, 7);
    }
}
