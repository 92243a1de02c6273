package com.renvoto.patient.utils;

import java.util.Calendar;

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
}
