/*
 * Runs the training-tab jobs from HomeActivity: today's tasks per patient, the task detail page,
 * answering a scale, a timed exercise with its history, and the ankle exercise started directly.
 * Each test opens the tab with openTrainingTab and acts on a row. It then builds the activity the
 * home screen started from that intent and waits with waitUntil for the screen or the backend to
 * reach the expected state. The two text helpers read a TextView's text under a view or under an
 * activity's decor view.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.VideoSurface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Patients;
import backend.Straps;

/**
 * Jobs of the training tab, each from HomeActivity's training tab
 * against the backend stand-in.
 */
public class TrainingTabTest extends TrainingTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole decor view, so the action bar title is found as well as the content.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void todaysTasksOfTheChosenPatient() {
        HomeActivity home = openTrainingTab();

        // Without a choice the server takes the user's patient with a plan.
        assertEquals("1", home.patientId);
        // The title names the current patient and that patient's doctor.
        assertEquals("当前患者:张三(医生:李医生)", text(home, R.id.base_actionbar_title_name));
        // Five tasks for today; the fifth, the timed exercise, shows 0 of its 2 sets done.
        assertEquals(5, trainTab(home).newTrainBinding.trainRecyclerView.getAdapter().getItemCount());
        assertEquals("靠墙静蹲(初级)", text(row(home, 4), R.id.title_tv));
        assertEquals("今日完成组数0/2", text(row(home, 4), R.id.title2_tv));

        // A second patient of the user, who has no plan yet, chosen from the title.
        Patients.Patient other = new Patients.Patient();
        other.patientId = 2;
        other.userId = 1;
        other.name = "李四";
        other.gender = 2;
        other.birthday = "1958-03-02";
        backend.patients.patients.add(other);
        home.findViewById(R.id.base_actionbar_title_name).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView patients = (ListView) pop.getContentView();
        assertEquals(2, patients.getCount());
        // Choosing the second entry sets patientId to "2" and popIndex to 1, and the tab shows its
        // empty-plan message.
        shadowOf(patients).performItemClick(1);

        View emptyPlan = trainTab(home).newTrainBinding.emptyTrainLinear;
        waitUntil(() -> emptyPlan.getVisibility() == View.VISIBLE);
        assertEquals("2", home.patientId);
        assertEquals(1, home.popIndex);
        assertEquals("李四", text(home, R.id.base_actionbar_title_name));
        assertEquals("您还没有康复方案", text(emptyPlan, R.id.empty_msg_tv));
    }

    @Test
    public void taskDetailPageOpensInTheWebScreen() {
        HomeActivity home = openTrainingTab();

        row(home, 1).findViewById(R.id.process_btn).performClick();

        // The page URL carries the task's body part 11, workout 21 and level 211 as query
        // parameters.
        Intent intent = shadowOf(home).getNextStartedActivity();
        WebDayActivity page = Robolectric.buildActivity(WebDayActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_day_webview);
        assertEquals(Url.WORKOUT_INFO_URL + "?bodypartid=11&workoutid=21&levelid=211",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(ReportsTestBase.page(shadowOf(web).getLastLoadedUrl()).contains("直腿抬高（初级）"));
        assertEquals("直腿抬高", text(page, R.id.base_actionbar_title_name));
    }

    @Test
    public void answeringTheScaleShowsItsScore() {
        HomeActivity home = openTrainingTab();
        row(home, 0).findViewById(R.id.start_btn).performClick();
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewGroup options = question.findViewById(R.id.quest_linear);
        waitUntil(() -> options.getChildCount() == 4);

        options.getChildAt(1).performClick();                                    // 30 points
        question.findViewById(R.id.next_ques).performClick();
        ((CheckBox) options.getChildAt(0)).setChecked(true);                     // 10
        ((CheckBox) options.getChildAt(2)).setChecked(true);                     // 10
        question.findViewById(R.id.next_ques).performClick();
        ((EditText) question.findViewById(R.id.angle_edit)).setText("90");       // 20 * 90/120
        question.findViewById(R.id.next_ques).performClick();
        ((SeekBar) question.findViewById(R.id.seek_bar2)).setProgress(2);        // 10 * 8/10
        question.findViewById(R.id.next_ques).performClick();

        // The answers add up to 30 + (10 + 10) + 15 + 8 = 73, shown as "73.0" with its level.
        waitUntil(() -> shadowOf(question).peekNextStartedActivity() != null);
        ScoringPageActivity page = Robolectric.buildActivity(ScoringPageActivity.class,
                shadowOf(question).getNextStartedActivity()).setup().get();
        assertEquals("73.0", text(page, R.id.score));
        assertEquals("良", text(page, R.id.level));

        // The tab shows the scale answered today, with its score.
        trainTab(home).onRefresh();
        // The refreshed scale row shows today's score of 73.
        waitUntil(() -> text(row(home, 0), R.id.title1_tv).equals("评分73"));
    }

    @Test
    public void timedExerciseIsRecordedAndShowsInItsHistory() {
        HomeActivity home = openTrainingTab();
        String video = "http://admin.rehab-platform.example/train/video/squat.mp4";
        // The demo video is given a 1000 ms duration, so one repetition takes one second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(home, 4).findViewById(R.id.start_btn).performClick();
        SpecialActionActivity exercise = Robolectric.buildActivity(SpecialActionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> exercise.findViewById(R.id.train_video_view) != null);
        VideoSurface surface = exercise.findViewById(R.id.train_video_view);
        // Calls surfaceCreated on each registered callback, so the screen goes on as if its
        // surface were ready.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        View start = exercise.findViewById(R.id.pause_btn);
        waitUntil(() -> start.getVisibility() == View.VISIBLE);

        // Two repetitions of the one-second demo: two seconds on the clock.
        start.performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Confirming the dialog ends the exercise and opens the completion screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(exercise).peekNextStartedActivity() != null);
        CompletedSpecialActionActivity done = Robolectric.buildActivity(CompletedSpecialActionActivity.class,
                shadowOf(exercise).getNextStartedActivity()).setup().get();
        // The set is stored on reaching the completion screen, before any rating; the pain of 3 is
        // added afterwards.
        waitUntil(() -> backend.straps.setsOf(105).size() == 1);
        ((SeekBar) done.findViewById(R.id.seek_bar)).setProgress(3);
        done.findViewById(R.id.post_pain_btn).performClick();
        Straps.TrainedSet set = backend.straps.setsOf(105).get(0);
        waitUntil(() -> set.pain != null);
        // Two repetitions of the one-second video give 2 counts and a score of 2.
        assertEquals(2, set.counts);
        assertEquals(2, set.score);

        // The history of the exercise, from its task on the tab.
        trainTab(home).onRefresh();
        // After the refresh the row shows 1 of 2 sets done today.
        waitUntil(() -> text(row(home, 4), R.id.title2_tv).equals("今日完成组数1/2"));
        // For a timed task the process button opens its history instead of a web page.
        row(home, 4).findViewById(R.id.process_btn).performClick();
        SpecialInfoActivity history = Robolectric.buildActivity(SpecialInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView days = history.findViewById(R.id.recycler_view);
        waitUntil(() -> days.getAdapter().getItemCount() > 0 && days.getChildCount() > 0);
        ViewGroup today = days.getChildAt(0).findViewById(R.id.list_linear);
        assertEquals("第1组", text(today.getChildAt(0), R.id.start_date));
        // The first set of the first day shows its 2 repetitions, 2 seconds and pain level 3.
        assertEquals("(2次/2秒)  疼痛等级 3", text(today.getChildAt(0), R.id.info_tv));
        assertEquals("靠墙静蹲", text(history, R.id.base_actionbar_title_name));
    }

    /** The ankle exercise has no caller in the app: it is started as the tab starts an exercise. */
    @Test
    public void ankleExerciseCountsItsRepetitions() {
        logIn(PHONE);
        String video = "http://admin.rehab-platform.example/train/video/ankle.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // No tab starts this screen, so the statics and the level extra are set here as the tab
        // would set them.
        NewTrainFragment.workOutID = 42;
        NewTrainFragment.tasklist_id = 105;
        NewTrainFragment.completed = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialAnkleActionActivity.class)
                .putExtra(NewTrainFragment.LEVEL, 421);
        SpecialAnkleActionActivity exercise = Robolectric.buildActivity(SpecialAnkleActionActivity.class, intent).setup().get();
        waitUntil(() -> exercise.findViewById(R.id.train_video_view) != null);
        VideoSurface surface = exercise.findViewById(R.id.train_video_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The target is one repetition, shown as "/1".
        assertEquals("/1", text(exercise, R.id.total_tv));

        // One repetition: a second of each phase, with the lead-ins between them.
        exercise.findViewById(R.id.stateLy).performClick();
        waitUntilLater(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("1", text(exercise, R.id.number_tv));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(exercise).peekNextStartedActivity() != null);
        Intent done = shadowOf(exercise).getNextStartedActivity();
        assertEquals(CompletedSpecialActionActivity.class.getName(), done.getComponent().getClassName());
        // The training length is formatted as hours, minutes and seconds: here 00:00:02.
        assertEquals("00:00:02", done.getStringExtra(CompletedSpecialActionActivity.TRAIN_LENGTH));
        // The detail JSON carries task list entry 105 from the static set above.
        assertTrue(done.getStringExtra(CompletedSpecialActionActivity.DETAIL_INFO).contains("\"tasklist_id\":105"));
    }
}
