/*
 * Checks the date rules behind the reports directly on DateUtil and WeekCalculator, then two
 * screens fed by sets posted through the shared helper. A score screen opened for today after four
 * sets of task 102 must hold its first line's score at 100, read from a private field by
 * reflection. A day report moved to a date before the plan must hide its rows and show a no-data
 * toast.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.WeekCalculator;
import com.renvoto.patient.view.LineScoreView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rules the reports rest on: plan weeks run Monday to Sunday from the week of the first day
 * (the other versions' weekly plan), a score counts at most the planned sets so the score lines
 * stay within 0 to 100, and a day outside the plan has no report.
 */
public class ReportRulesTest extends ReportsTestBase {

    /**
     * Parses and formats in the root locale and the JVM's default time zone, so both ends of a
     * round trip agree.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);

    /**
     * Wraps the checked ParseException so that dates can be written inline in assertions.
     */
    private static Date day(String text) {
        try {
            return DAY.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Test
    public void planWeeksRunMondayToSundayFromTheFirstDaysWeek() {
        // A plan from Wednesday 2025-01-08 to Monday 2025-01-20.
        Date start = day("2025-01-08");
        // The day before the start, 2025-01-07, is week 0. Sunday 2025-01-12 is still week 1,
        // since that week runs from Monday 2025-01-06. Monday 2025-01-13 opens week 2.
        assertEquals(0, DateUtil.getCurrentWeek(start, day("2025-01-07")));
        assertEquals(1, DateUtil.getCurrentWeek(start, day("2025-01-12")));
        assertEquals(2, DateUtil.getCurrentWeek(start, day("2025-01-13")));
        // The weeks of 01-06, 01-13 and 01-20 make 3 for a plan ending Monday 2025-01-20. An end
        // before the start gives 0.
        assertEquals(3, DateUtil.getTotalWeeks(start, day("2025-01-20")));
        assertEquals(0, DateUtil.getTotalWeeks(start, day("2025-01-07")));

        List<WeekCalculator.WeekRange> weeks = WeekCalculator.getWeeks(start, day("2025-01-20"));
        assertEquals(3, weeks.size());
        // The first range starts on the Monday before the start day, not on the start day itself.
        // The last range is cut at the end day, so it is one day long.
        assertEquals("2025-01-06", DAY.format(weeks.get(0).start));
        assertEquals("2025-01-12", DAY.format(weeks.get(0).end));
        assertEquals("2025-01-20", DAY.format(weeks.get(2).start));
        assertEquals("2025-01-20", DAY.format(weeks.get(2).end));
        // A Sunday belongs to the week of the Monday before it.
        assertEquals("2025-01-06", DAY.format(WeekCalculator.getWeeks(day("2025-01-12"), day("2025-01-12")).get(0).start));
    }

    @Test
    public void setsBeyondThePlannedOnesDoNotRaiseAScoreAbove100() {
        logIn(PHONE);
        for (int set = 1; set <= 4; set++) {
            // Four sets at 90 on task 102, whose plan has 3 sets. The extra set must not push the
            // score past 100.
            postSet(102, set, 90);
        }
        String today = LocalDate.now().toString();
        WeekScoreActivity score = Robolectric.buildActivity(WeekScoreActivity.class, new Intent()
                .putExtra("bodypart_id", String.valueOf(PLAN)).putExtra("week_order", "今日")
                .putExtra("firstday", today).putExtra("lastday", today)).setup().get();
        LinearLayout lines = score.findViewById(R.id.line_score_linear);
        waitUntil(() -> lines.getChildCount() == 3);
        LineScoreView raise = (LineScoreView) lines.getChildAt(0);
        // Four reaching sets of the three planned.
        assertEquals(100, (int) ReflectionHelpers.getField(raise, "score"));
    }

    @Test
    public void aDayBeforeThePlanHasNoReport() {
        logIn(PHONE);
        postSet(102, 1, 80);
        DayReportActivity report = Robolectric.buildActivity(DayReportActivity.class,
                new Intent().putExtra(DayReportActivity.bodyPartId, PLAN)).setup().get();
        LinearLayout rows = report.findViewById(R.id.bottom_linear);
        waitUntil(() -> rows.getChildCount() == 3);

        report.findViewById(R.id.date_tv).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        DatePicker datePicker = (DatePicker) shadowOf(picker).getView();
        // DatePicker months are zero-based, so 0 is January. The chosen day, 2025-01-05, is the
        // day before PLAN_START, 2025-01-06.
        datePicker.updateDate(2025, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rows become INVISIBLE, not GONE, when the chosen day has no report.
        waitUntil(() -> rows.getVisibility() == View.INVISIBLE);
        assertEquals("2025-01-05", text(report, R.id.date_tv));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
