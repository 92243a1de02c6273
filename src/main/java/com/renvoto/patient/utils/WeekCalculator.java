/*
 * Splits a date span into Monday-to-Sunday ranges. The first range starts on the Monday on or
 * before the start date, and each later range starts exactly one week after the previous one. A
 * range's end is six days after its start, cut back to the given end when that comes first. The
 * result is a list of WeekRange values in order.
 */
package com.renvoto.patient.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekCalculator {

    public static List<WeekRange> getWeeks(Date start, Date end) {
        List<WeekRange> weeks = new ArrayList<>();
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.setTime(start);
        endCal.setTime(end);
        // Setting the first day of the week does not change what DAY_OF_WEEK returns, so the
        // offset below is what actually moves the date back to Monday.
        startCal.setFirstDayOfWeek(Calendar.MONDAY);  // 假设每周从周一开始
        // 调整开始日期到该周的开始
        int dayOfWeek = startCal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek != Calendar.MONDAY) {
            // 周日属于前一个周一开始的那一周
            int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
            startCal.add(Calendar.DAY_OF_WEEK, offset);
        }
        // 循环直到达到结束日期
        while (startCal.getTime().before(end) || startCal.getTime().equals(end)) {
            // The start's time of day is kept, and the loop compares full instants, so an end
            // earlier in the day than a week's start time drops that week.
            Date periodStart = startCal.getTime();
            Calendar tempCal = (Calendar) startCal.clone();
            // Adding six days to a Monday gives that week's Sunday, at the same time of day.
            tempCal.add(Calendar.DAY_OF_MONTH, 6);  // 结束日期是开始日期后的六天
            Date periodEnd = tempCal.getTime();
            // 如果调整后的结束日期超过了实际结束日期，使用实际结束日期
            if (periodEnd.after(end)) {
                // Only the last range can be shortened this way, and it ends exactly at the given
                // end.
                periodEnd = end;
            }
            // The first range can begin before the given start; a start on a Wednesday gives a
            // range beginning two days earlier.
            weeks.add(new WeekRange(periodStart, periodEnd));
            // 进入下一周的起始日期
            startCal.add(Calendar.WEEK_OF_YEAR, 1);
        }
        // If the end comes before the aligned Monday, the list is empty.
        return weeks;
    }

    public static class WeekRange {
        public Date start;
        public Date end;

        public WeekRange(Date start, Date end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            // Dates are formatted in the device's default time zone, so printed days follow that
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return "Start: " + sdf.format(start) + ", End: " + sdf.format(end);
        }
    }
}
