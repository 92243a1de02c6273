/*
 * Starts report and training screens directly from hand-built Intents and checks what they show
 * once the test backend holds the patient's sets and scale answers. The seeding and reading
 * helpers (postSet, answerScale, thisWeek, PLAN, PLAN_START, text, rowOf, page) come from
 * ReportsTestBase. newRowAt waits for a RecyclerView's adapter, scrolls to a position and returns
 * the bound row. The week-score test follows a score line into WebWeekScoreActivity and reads the
 * page it is given. The overview test opens an exercise's demo video and plays it through
 * Robolectric's MediaPlayer shadow, firing the surface callbacks itself. The h720dp qualifier runs
 * every test with a 720dp-tall screen configuration.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvoto.patient.bean.BodyPartListBean;
import com.renvoto.patient.view.WeekScoreArcView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The other versions' reports (jobs 24, 25 and 55; no caller reaches them, so each starts from
 * the Intent its version built): the week score, the weekly plan, the training report with its
 * scale and pain rating, the exercises with their demo videos and the training days by state.
 */
@Config(qualifiers = "h720dp")
public class OtherReportsTest extends ReportsTestBase {

    /**
     * First day of the current plan week: week n starts 7 × (n − 1) days after PLAN_START, so in
     * week 3 it is PLAN_START plus 14 days.
     */
    private static final LocalDate WEEK_START = PLAN_START.plusDays(7L * (thisWeek() - 1));

    /** The row of a list of these versions (androidx) at position, scrolled into view. */
    private static View newRowAt(RecyclerView list, int position) {
        // The adapter must already hold the position, otherwise scrollToPosition has no row to
        // reach.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // A view holder exists only once the list has laid out the scrolled row, so this second
        // wait is needed before itemView can be returned.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theWeekScoreShowsTheWeeksAverageAndOpensAnExercisesSets() {
        logIn(PHONE);
        // Two sets of exercise 102 scoring 80 and 40 give the week average of 60 that the arc view
        // must show.
        postSet(102, 1, 80);
        postSet(102, 2, 40);

        // The week's label is built as 第n周, and its first and last days are passed as ISO dates
        // through LocalDate.toString.
        WeekScoreActivity score = Robolectric.buildActivity(WeekScoreActivity.class, new Intent()
                .putExtra("bodypart_id", String.valueOf(PLAN)).putExtra("week_order", "第" + thisWeek() + "周")
                .putExtra("firstday", WEEK_START.toString()).putExtra("lastday", WEEK_START.plusDays(6).toString()))
                .setup().get();
        LinearLayout lines = score.findViewById(R.id.line_score_linear);
        // The screen fills line_score_linear asynchronously; the wait ends once three lines are
        // present.
        waitUntil(() -> lines.getChildCount() == 3);
        // The arc view's score field is read by reflection: (80 + 40) / 2 = 60.
        assertEquals(60, (int) ReflectionHelpers.getField((WeekScoreArcView) score.findViewById(R.id.week_score_view), "score"));

        lines.getChildAt(0).performClick();
        Intent opened = shadowOf(score).getNextStartedActivity();
        assertEquals(WebWeekScoreActivity.class.getName(), opened.getComponent().getClassName());
        // The url extra is handed to page, and the returned text must contain set 1's line with
        // its 80 points.
        String page = page(opened.getStringExtra("url"));
        assertTrue(page, page.contains("第1组：3次，80分，达标"));
    }

    @Test
    public void theWeeklyInfoShowsThisPlanWeekAndItsExercises() {
        logIn(PHONE);
        WeeklyInfoActivity info = Robolectric.buildActivity(WeeklyInfoActivity.class,
                new Intent().putExtra("bodypart_id", PLAN)).setup().get();
        View raise = newRowAt(info.findViewById(R.id.showActionRecyclerView1), 0);
        // The day counter counts PLAN_START itself as day 1, so on the day after PLAN_START it
        // shows 2.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(PLAN_START, LocalDate.now()) + 1), text(info, R.id.day_tv));
        assertEquals("康复训练 第" + thisWeek() + "周", text(info, R.id.select_tv));
        assertEquals("(训练中)", text(info, R.id.select_status_t));
        // startsWith is used because the title carries more text inside the parentheses after the
        // exercise name.
        assertTrue(text(raise, R.id.title), text(raise, R.id.title).startsWith("直腿抬高("));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.showActionRecyclerView2)).getAdapter().getItemCount());
    }

    @Test
    public void theTrainingReportShowsTheWeeksScoresTheScaleAndThePain() {
        logIn(PHONE);
        postSet(102, 1, 80);
        postSet(102, 2, 40);
        // The scale answers feed the 67 in koos_score and the pain rating; the report's 60分 is the
        // same week average as in the first test.
        answerScale(1, 3);

        MyWeekReportActivity report = Robolectric.buildActivity(MyWeekReportActivity.class,
                new Intent().putExtra("patientId", "1")).setup().get();
        // The report loads asynchronously, so the score text is waited for before the other fields
        // are read.
        waitUntil(() -> "60分".equals(text(report, R.id.score_tv)));
        assertEquals("67", text(report, R.id.koos_score));
        assertEquals("3 级 中度疼痛", text(report, R.id.text_type));
        View left = report.findViewById(R.id.left_pager);
        // The left pager's pages are filled after loading, so name1 can be missing at first.
        waitUntil(() -> left.findViewById(R.id.name1) != null);
        assertEquals("直腿抬高", text(left, R.id.name1));
    }

    @Test
    public void theActionOverviewOpensAnExercisesDemoVideo() {
        logIn(PHONE);
        ActionOverviewNewActivity overview = Robolectric.buildActivity(ActionOverviewNewActivity.class).setup().get();
        View raise = newRowAt(overview.findViewById(R.id.recyclerView), 0);
        assertEquals("直腿抬高", text(raise, R.id.action_name));

        raise.findViewById(R.id.onclicl_ly).performClick();
        Intent opened = shadowOf(overview).getNextStartedActivity();
        assertEquals(ActionOverviewVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The expected path is built from the "server" system property, so it follows whatever
        // base address the backend runs on.
        String video = System.getProperty("server") + "/train/video/slr.mp4";
        assertEquals(video, opened.getStringExtra("path"));

        // The video screen plays it once its surface is there.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ActionOverviewVideoActivity player = Robolectric.buildActivity(ActionOverviewVideoActivity.class, opened).setup().get();
        SurfaceView surface = player.findViewById(R.id.train_video_view);
        // Robolectric's fake surface holder does not announce a surface by itself, so each
        // registered callback is told that one was created, which lets the screen start its
        // player.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The screen's player field is read by reflection, and the test waits for it to play
        // because playback starts only after preparing.
        MediaPlayer media = ReflectionHelpers.getField(player, "player");
        waitUntil(media::isPlaying);
        assertEquals(DataSource.toDataSource(video), shadowOf(media).getDataSource());
    }

    @Test
    public void theTrainingDaysShowTheirExercisesSets() {
        // Gson with an anonymous TypeToken subclass keeps the element type, so the result is an
        // ArrayList of DaydetailBean, as the screen expects in its list extra.
        ArrayList<BodyPartListBean.ResultDataBean.DaydetailBean> days = new Gson().fromJson(
                "[{\"workout\":\"直腿抬高\",\"finishsets\":3,\"totalsets\":3}]",
                new TypeToken<ArrayList<BodyPartListBean.ResultDataBean.DaydetailBean>>() { }.getType());
        // The cast to Serializable picks the putExtra overload that stores the whole list.
        CompletedActivity completed = Robolectric.buildActivity(CompletedActivity.class,
                new Intent().putExtra("list", (Serializable) days).putExtra("state", 1)).setup().get();
        View row = rowOf(completed.findViewById(R.id.completed_listview), 0);
        assertEquals("直腿抬高", text(row, R.id.right_top_tv));
        // The text is built from finishsets 3 and totalsets 3 in the row's bean.
        assertEquals("已完成3/3组", text(row, R.id.right_botm_tv));
    }
}
