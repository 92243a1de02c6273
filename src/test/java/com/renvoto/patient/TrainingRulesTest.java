/*
 * Checks the training tab's task rules through HomeActivity, using the tab helpers of
 * TrainingTestBase. Rows 0 to 4 hold a scale, a strap training, a knee measurement, a type 4
 * exercise and a timed exercise. The start helper clicks a row's start button and returns what the
 * home activity started, or null when nothing was. The tests cover which screen each type opens,
 * the location check for the strap tasks, the refusal of a finished task and the scale total after
 * an answer is changed.
 */
package com.renvoto.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.renvoto.patient.fragment.NewTrainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Straps;

/**
 * The rules the training jobs rest on: which screen each task type starts, the checks before
 * the sensor tasks, finished tasks, and the score of a scale whose answer was changed.
 */
public class TrainingRulesTest extends TrainingTestBase {

    /**
     * Returns null when the click started nothing, which aFinishedTaskStartsNothing relies on.
     */
    private static Intent start(HomeActivity home, int position) {
        row(home, position).findViewById(R.id.start_btn).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachTaskTypeStartsItsScreen() {
        HomeActivity home = openTrainingTab();

        Intent scale = start(home, 0);
        assertEquals(QuestionActivity.class.getName(), scale.getComponent().getClassName());
        assertEquals(3, scale.getIntExtra("scale_id", 0));
        assertEquals(101, scale.getIntExtra("task_id", 0));

        Intent training = start(home, 1);
        assertEquals(MainActivity.class.getName(), training.getComponent().getClassName());
        // Besides these extras, the click sets NewTrainFragment's statics, which are checked next.
        assertEquals(211, training.getIntExtra(NewTrainFragment.LEVEL, 0));
        assertEquals(2, training.getIntExtra(NewTrainFragment.SIDE, 0));
        assertEquals(102, NewTrainFragment.tasklist_id);
        assertEquals(3, NewTrainFragment.targets);

        Intent measure = start(home, 2);
        assertEquals(MainActivity.class.getName(), measure.getComponent().getClassName());
        assertEquals("knee_flexion", measure.getStringExtra(NewTrainFragment.MEASURE_ID));

        Intent plain = start(home, 3);
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals(221, plain.getIntExtra(NewTrainFragment.LEVEL, 0));
        // The type 4 task carries no side, so no SIDE extra is put.
        assertFalse(plain.hasExtra(NewTrainFragment.SIDE));

        Intent timed = start(home, 4);
        assertEquals(SpecialActionActivity.class.getName(), timed.getComponent().getClassName());
        assertEquals(411, timed.getIntExtra(NewTrainFragment.LEVEL, 0));
        assertEquals(11, NewTrainFragment.bodypart_id);
    }

    @Test
    public void sensorTasksAskForTheLocationServiceFirst() {
        HomeActivity home = openTrainingTab();
        // With location off, both strap tasks start the location settings screen instead of their
        // own.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, start(home, 1).getAction());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, start(home, 2).getAction());
        // Type 4 goes without the checks.
        assertEquals(MainActivity.class.getName(), start(home, 3).getComponent().getClassName());
    }

    @Test
    public void aFinishedTaskStartsNothing() {
        HomeActivity home = openTrainingTab();
        // Two sets of task list entry 105 recorded today, which matches the 2 sets a day the timed
        // task asks for.
        for (int set = 1; set <= 2; set++) {
            Straps.TrainedSet done = new Straps.TrainedSet();
            done.userId = 1;
            done.tasklistId = 105;
            done.setId = set;
            done.day = LocalDate.now();
            backend.straps.sets.add(done);
        }
        trainTab(home).onRefresh();
        // Refreshing reloads the plan; the test waits until the fifth task reports 2 sets
        // completed.
        waitUntil(() -> trainTab(home).newTrainBinding.getData().getResult_data().get(0)
                .getTasklists().get(4).getCompleted() == 2);

        // A finished task starts no screen and only shows the toast.
        assertNull(start(home, 4));
        assertEquals("该任务已完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedAnswerIsTheOneScored() {
        HomeActivity home = openTrainingTab();
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, start(home, 0)).setup().get();
        ViewGroup options = question.findViewById(R.id.quest_linear);
        waitUntil(() -> options.getChildCount() == 4);

        options.getChildAt(0).performClick();                                    // 40, then
        question.findViewById(R.id.next_ques).performClick();
        // topic_que goes back to the first question, so its answer can be changed from 40 to 0.
        question.findViewById(R.id.topic_que).performClick();
        options.getChildAt(3).performClick();                                    // 0 instead
        question.findViewById(R.id.next_ques).performClick();
        ((CheckBox) options.getChildAt(1)).setChecked(true);                     // 10
        question.findViewById(R.id.next_ques).performClick();
        ((EditText) question.findViewById(R.id.angle_edit)).setText("150");      // 20, at most
        question.findViewById(R.id.next_ques).performClick();
        ((SeekBar) question.findViewById(R.id.seek_bar2)).setProgress(10);       // 0
        question.findViewById(R.id.next_ques).performClick();

        // Only the revised first answer counts: 0 + 10 + 20 + 0 = 30. Here 150 degrees gives 20 *
        // 150/120 = 25, which is capped at 20, and progress 10 gives 10 * (10 - 10)/10 = 0.
        waitUntil(() -> backend.training.answers.size() == 1);
        assertEquals(30f, backend.training.answers.get(0).total, 0.001f);
        assertEquals("差", backend.training.answers.get(0).feedback);
        waitUntil(() -> shadowOf(question).peekNextStartedActivity() != null);
        // The score screen receives the same 30 as a float extra.
        assertEquals(30f, shadowOf(question).getNextStartedActivity().getFloatExtra("score", -1), 0.001f);
    }
}
