/*
 * Checks that the plan and report screens show data posted to the fake backend before they open:
 * training sets through postSet, scale answers through answerScale and angles through postAngle.
 * Each test logs in or opens the training tab, posts its data, builds the screen from an Intent
 * carrying the plan's id, and waits for the rows to load asynchronously. Week indices come from
 * thisWeek(), which is 1-based, while list positions are 0-based, hence the repeated thisWeek() -
 * 1. Detail and score pages are web URLs, and page() fetches their content so the numbers shown
 * can be checked.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvoto.patient.bean.ActionOverViewBean;
import com.renvoto.patient.view.ProcessSeekBarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import backend.Straps;

/**
 * The main version's plans and reports (jobs 22 and 23): the plan overview with today's progress
 * and its week report, the day report, the weekly recovery plan, the measurement history and
 * the action overview, each showing what was posted before it opened. The retired progress tab
 * (ProcessFragment) has no tab: its targets start from the Intents it builds. The screen is a
 * phone's usual height: the plan page's header takes the default 470dp screen whole.
 */
@Config(qualifiers = "h720dp")
public class PlanReportsTest extends ReportsTestBase {

    @Test
    public void thePlanShowsTodaysSetsAndItsWeekReportTheWeeksResults() {
        HomeActivity home = openTrainingTab();
        // Two sets of exercise 102, scored 80 and 50, give the averages and counts checked below
        // in the plan and its week report.
        postSet(102, 1, 80);
        postSet(102, 2, 50);
        answerScale(1, 3);

        // The training tab opens the plan with its patient.
        trainTab(home).newTrainBinding.epidemicQuestionnaireTv.performClick();
        HealthPlanActivity plan = Robolectric.buildActivity(HealthPlanActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The plan's three exercises load asynchronously, so the wait lasts until the container
        // exists and holds all three rows.
        waitUntil(() -> plan.findViewById(R.id.process_linear) != null
                && ((LinearLayout) plan.findViewById(R.id.process_linear)).getChildCount() == 3);
        View raise = ((LinearLayout) plan.findViewById(R.id.process_linear)).getChildAt(0);
        assertEquals("直腿抬高", text(raise, R.id.name));
        // Two sets are done out of the three that the "/3" total shows.
        assertEquals("2", text(raise, R.id.complete));
        assertEquals("/3", text(raise, R.id.total));
        assertEquals("康复计划1", text(plan, R.id.title_tv));

        RecyclerView weeks = plan.findViewById(R.id.recycler_view);
        // Adapter positions are 0-based, so this week's row sits at thisWeek() - 1.
        View week = rowAt(weeks, thisWeek() - 1);
        assertEquals("第" + thisWeek() + "周", text(week, R.id.week_tv));
        week.performClick();
        Intent opened = shadowOf(plan).getNextStartedActivity();
        assertEquals(thisWeek(), opened.getIntExtra(WeekReportActivity.WEEK, 0));
        // The week report reads the plan id under the day report's extra key, and reads it as an
        // int.
        assertEquals(PLAN, opened.getIntExtra(DayReportActivity.bodyPartId, 0));

        WeekReportActivity report = Robolectric.buildActivity(WeekReportActivity.class, opened).setup().get();
        waitUntil(() -> ((LinearLayout) report.findViewById(R.id.linear_week)).getChildCount() == 3);
        assertEquals("第" + thisWeek() + "周", text(report, R.id.title_tv));
        // The scale answered this week: 40 (walking) + 20 (flexion) + 7 (pain 3).
        assertEquals("67", text(report, R.id.scale_tv));
        assertEquals("膝关节功能评分", text(report, R.id.scale_name_tv));
        assertEquals("直腿抬高", ((ProcessSeekBarView) ((LinearLayout) report.findViewById(R.id.linear_week)).getChildAt(0)).getName());

        // Its details page covers the week up to the week's last day.
        report.findViewById(R.id.details_tv).performClick();
        String url = shadowOf(report).getNextStartedActivity().getStringExtra(WebDayActivity.URL);
        // The last day of week n is day 7n counted from the plan start, i.e. start plus 7n - 1
        // days; for week 2 that is the start plus 13 days.
        LocalDate weekEnd = PLAN_START.plusDays(7L * thisWeek() - 1);
        assertTrue(url, url.endsWith("bodypart_id=11&day=" + weekEnd + "&type=1"));
        String details = page(url);
        // The average of 65 is (80 + 50) / 2 over the two sets posted at the start of the test.
        assertTrue(details, details.contains("直腿抬高：平均65分，完成2/"));
    }

    @Test
    public void theDayReportShowsTodaysSetsAndOpensTheirScores() {
        logIn(PHONE);
        postSet(102, 1, 80);
        postSet(102, 2, 40);

        // The progress tab opens it with the plan's id.
        DayReportActivity day = Robolectric.buildActivity(DayReportActivity.class,
                new Intent().putExtra(DayReportActivity.bodyPartId, PLAN)).setup().get();
        LinearLayout rows = day.findViewById(R.id.bottom_linear);
        waitUntil(() -> rows.getChildCount() == 3);
        ProcessSeekBarView raise = (ProcessSeekBarView) rows.getChildAt(0);
        assertEquals("直腿抬高", raise.getName());
        // Both sets count as completed, but only the one scored 80 reaches the target; the page
        // checked below marks the 40 as below target.
        assertEquals(2, (int) ReflectionHelpers.getField(raise, "completed"));
        assertEquals(1, (int) ReflectionHelpers.getField(raise, "reach"));

        raise.performClick();
        String page = page(shadowOf(day).getNextStartedActivity().getStringExtra(WebDayActivity.URL));
        assertTrue(page, page.contains("第1组：3次，80分，达标") && page.contains("第2组：3次，40分，未达标"));
    }

    @Test
    public void theRecoveryPlanListsThePlansWeeksAndOpensTheirReports() {
        logIn(PHONE);
        RecoveryActivity recovery = Robolectric.buildActivity(RecoveryActivity.class,
                new Intent().putExtra(DayReportActivity.bodyPartId, String.valueOf(PLAN))).setup().get();
        ListView weeks = recovery.findViewById(R.id.recovery_listview);
        waitUntil(() -> weeks.getAdapter() != null);
        // The plan runs four weeks beyond this one.
        assertEquals(thisWeek() + 4, weeks.getAdapter().getCount());
        View week = rowOf(weeks, thisWeek() - 1);
        assertEquals("第" + thisWeek() + "周", text(week, R.id.week));
        assertEquals("练习：3类动作", text(week, R.id.recover_num));

        // The row clicked is this week's at its 0-based position, and it must open the week report
        // for that same 1-based week.
        shadowOf(weeks).performItemClick(thisWeek() - 1);
        Intent opened = shadowOf(recovery).getNextStartedActivity();
        assertEquals(WeekReportActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(thisWeek(), opened.getIntExtra(WeekReportActivity.WEEK, 0));
        assertEquals(PLAN, opened.getIntExtra(DayReportActivity.bodyPartId, 0));
    }

    @Test
    public void theMeasurementHistoryShowsTodaysAngleAgainstItsTarget() {
        logIn(PHONE);
        postAngle(95);
        MeasuredActivity measured = Robolectric.buildActivity(MeasuredActivity.class,
                new Intent().putExtra("bodypartId", PLAN)).setup().get();
        View today = rowAt(measured.findViewById(R.id.recycler_view), 0);
        // The plan's start day counts as day 1, so a plan that started yesterday makes today day
        // 2.
        long planDay = ChronoUnit.DAYS.between(PLAN_START, LocalDate.now()) + 1;
        assertEquals(LocalDate.now() + "(术后第" + planDay + "天)", text(today, R.id.date_tv));
        assertEquals("(95度/目标120)", text(((LinearLayout) today.findViewById(R.id.list_linear)).getChildAt(0), R.id.info_tv));
        View yesterday = rowAt(measured.findViewById(R.id.recycler_view), 1);
        // Row 1 is the day before today, for which no angle was posted, so it shows the
        // not-measured text instead of a value.
        assertEquals("未进行测量", text(((LinearLayout) yesterday.findViewById(R.id.list_linear)).getChildAt(0), R.id.info_tv));
    }

    @Test
    public void theActionOverviewShowsThePlansExercisesAndHowTheyAreDone() {
        logIn(PHONE);
        ActionOverviewActivity overview = Robolectric.buildActivity(ActionOverviewActivity.class,
                new Intent().putExtra("date", LocalDate.now().toString())
                        .putExtra(DayReportActivity.bodyPartId, String.valueOf(PLAN))).setup().get();
        ListView actions = overview.findViewById(R.id.action_listview);
        waitUntil(() -> actions.getAdapter() != null);
        assertEquals(3, actions.getAdapter().getCount());
        // Position 2 is the plan's third and last exercise.
        View squat = rowOf(actions, 2);
        assertEquals("靠墙静蹲", text(squat, R.id.action_name_tv));
        LinearLayout steps = squat.findViewById(R.id.action_desc_tv);
        assertEquals(3, steps.getChildCount());
        assertEquals("屈膝下蹲至30度", text(steps.getChildAt(1), R.id.text));
    }

    @Test
    public void theActionOverviewOfAPastDayHoldsThatDaysSets() {
        logIn(PHONE);
        postSet(102, 1, 80);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Two sets for exercise 102 dated yesterday are added straight to the backend's list,
        // beside the single set posted for today.
        for (int set = 1; set <= 2; set++) {
            Straps.TrainedSet done = new Straps.TrainedSet();
            done.userId = 1;
            done.tasklistId = 102;
            done.setId = set;
            done.day = yesterday;
            backend.straps.sets.add(done);
        }

        ActionOverviewActivity overview = Robolectric.buildActivity(ActionOverviewActivity.class,
                new Intent().putExtra("date", yesterday.toString())
                        .putExtra(DayReportActivity.bodyPartId, String.valueOf(PLAN))).setup().get();
        ListView actions = overview.findViewById(R.id.action_listview);
        waitUntil(() -> actions.getAdapter() != null);
        ActionOverViewBean.ResultDataBean raise = (ActionOverViewBean.ResultDataBean) actions.getAdapter().getItem(0);
        assertEquals("直腿抬高", raise.getWorkout_name());
        assertEquals(2, raise.getCompleted());
    }
}
