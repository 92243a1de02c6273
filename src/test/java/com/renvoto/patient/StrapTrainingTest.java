/*
 * Drives the strap training and measuring screens end to end under Robolectric, with two simulated
 * straps. The setup logs in and stores one strap as the long device and one as the short device.
 * It then starts the home screen and waits until the Bluetooth service holds both connections.
 * connectAndStart goes through MainActivity into TrainActivity, and countDown lets that screen's
 * opening countdown run out before any angles are fed in. Each test sets NewTrainFragment's static
 * task fields before starting, because they are global state that outlives a test. Results are
 * checked on screen and in the backend's stored sets and measurements.
 */
package com.renvoto.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvoto.patient.bean.DetailActionInfo;
import com.renvoto.patient.bean.TrainTaskListItemBean;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Straps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Training with the straps (a set of straight-leg raises scored from the thigh strap) and measuring
 * a joint angle with the ankle strap, from the device-placement screen to the completion screens.
 */
public class StrapTrainingTest extends AppTest {

    /**
     * The thigh strap, stored as the long device; the straight-leg raise waits for a subscription
     * to its quaternion characteristic.
     */
    private Strap longStrap;
    /**
     * The ankle strap, stored as the short device; the knee measurement waits for a subscription
     * to its quaternion characteristic.
     */
    private Strap shortStrap;

    @Before
    public void pairedStrapsConnected() {
        logIn("13800000001");
        Strap.bluetoothOn();
        longStrap = new Strap("C0:00:00:00:00:01", "nSmart-A1", 80, "1.0.9");
        shortStrap = new Strap("C0:00:00:00:00:02", "nSmart-B2", 9, "1.0.9");
        // Both addresses are saved under the long and short keys before HomeActivity is built, so
        // the roles are in place when its start-up runs.
        SharedPreUtil.getInstance().setLongAddress(longStrap.device.getAddress(), "nSmart-A1");
        SharedPreUtil.getInstance().setShortAddress(shortStrap.device.getAddress(), "nSmart-B2");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The home screen's start asks for the straps' latest firmware.
        Strap.waitFor(() -> Constant.DEVICE_LATEST_VERSION != null);
        // The service appears only after the home screen has started, so connecting must wait
        // until it exists.
        Strap.waitFor(() -> BluetoothServiceSingleton.getInstance().blueToothService != null);
        BluetoothServiceSingleton.getInstance().blueToothService.connect(longStrap.device.getAddress());
        BluetoothServiceSingleton.getInstance().blueToothService.connect(shortStrap.device.getAddress());
        // Both GATT objects and two entries in the characteristic map mean each strap is connected
        // with its characteristics found; no test begins before that.
        Strap.waitFor(() -> longStrap.gatt != null && shortStrap.gatt != null
                && BluetoothServiceSingleton.getInstance().blueToothService.characteristicMap.size() == 2);
    }

    /**
     * Opens MainActivity as the training tab does; once both straps have reported a version as
     * new as the latest firmware, connecting goes straight on to TrainActivity.
     */
    private TrainActivity connectAndStart(Intent intent) {
        // Built with the caller's intent, so its extras (level, side or measure id) reach the
        // device screen as they would from the training tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View connect = main.findViewById(R.id.connect_device_btn);
        // Waits for the button, the single device configuration and both update flags to be set;
        // the click before that point would not yet lead straight to TrainActivity.
        Strap.waitFor(() -> connect.getVisibility() == View.VISIBLE && MainActivity.newBlueDeviceConfigList.size() == 1
                && (int) ReflectionHelpers.getField(main, "nearNeedUpdate") != 0
                && (int) ReflectionHelpers.getField(main, "farNeedUpdate") != 0);
        connect.performClick();
        // Runs the work posted by the click, so the next activity has been started before it is
        // read.
        Strap.idle();
        Intent train = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainActivity.class.getName(), train.getComponent().getClassName());
        // MainActivity finishes on the way, leaving the returned TrainActivity as the live screen
        // of the flow.
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(TrainActivity.class, train).setup().get();
    }

    /** Waits for the 5-second countdown to begin, then lets it run out. */
    private static void countDown(TrainActivity train) {
        // Idling starts only once the countdown view shows, so no second is spent before it
        // begins.
        Strap.waitFor(() -> train.findViewById(R.id.have_time).getVisibility() == View.VISIBLE);
        // Six one-second steps: five for the countdown and one more for the step after it reaches
        // zero.
        for (int i = 0; i < 6; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Sets the straight-leg raise task the way the training tab does: type 2, none of the 3 target
     * raises done, a 30 degree target, workout 21 and task list entry 102. These are static fields
     * shared by every screen and test, so they are reset each time.
     */
    private Intent trainingIntent() {
        NewTrainFragment.type = NewTrainFragment.TYPE2;
        NewTrainFragment.completed = 0;
        NewTrainFragment.targetAngle = 30;
        NewTrainFragment.targets = 3;
        NewTrainFragment.workOutID = 21;
        NewTrainFragment.tasklist_id = 102;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(NewTrainFragment.LEVEL, 211);
        intent.putExtra(NewTrainFragment.SIDE, 2);
        return intent;
    }

    @Test
    public void aSetOfThreeRaisesIsScoredUploadedAndRated() {
        TrainActivity train = connectAndStart(trainingIntent());
        // The screen reacts to angles only after it has subscribed to the thigh strap's quaternion
        // data.
        Strap.waitFor(() -> longStrap.subscribed(com.renvoto.patient.bluetooth.DeviceInfo.QUATERNIONID_UUID05));
        assertEquals("直腿抬高", ((TextView) train.findViewById(R.id.title_name_tv)).getText().toString());
        // A level leg before the countdown keeps the start pose in range.
        longStrap.tilt(0);
        countDown(train);
        longStrap.tilt(0);
        // Three raises: highest 32 (coefficient 1.0), 40 (too high: 0.8), 28 (1.0).
        for (float top : new float[]{32, 40, 28}) {
            // Each raise goes 0, 26, its top, 5, 0: above 25 on the way up and below 10 on the way
            // down, so all three count. The score is the mean coefficient, (1.0 + 0.8 + 1.0) / 3 =
            // 0.933, shown as 93, and 40 is reported as the largest angle.
            for (float angle : new float[]{0, 26, top, 5, 0}) {
                longStrap.tilt(angle);
            }
        }
        assertEquals("已练习3次", ((TextView) train.findViewById(R.id.text_countView)).getText().toString());
        assertEquals("回到原位", ((TextView) train.findViewById(R.id.checkout_dev)).getText().toString());
        // After the third of the 3 targets the screen asks for the start pose again; confirming it
        // makes the completion screen the next started activity.
        Strap.confirm();

        Intent done = shadowOf(train).getNextStartedActivity();
        CompletedTrainActivity completed = Robolectric.buildActivity(CompletedTrainActivity.class, done).setup().get();
        TextView report = completed.findViewById(R.id.decription);
        // The report text is filled after the screen's start-up, so the other views are read only
        // once it is non-empty.
        Strap.waitFor(() -> report.getText().length() > 0);
        assertEquals("93 分", ((TextView) completed.findViewById(R.id.total_score)).getText().toString());
        assertEquals("目标角度: 30    本次训练: 40", ((TextView) completed.findViewById(R.id.target_angle)).getText().toString());
        assertEquals("本组完成3次，得分93分，最大角度40度", report.getText().toString());
        ((SeekBar) completed.findViewById(R.id.seek_bar)).setProgress(3);
        // Submits the pain rating of 3 set on the seek bar; the backend stores it on the one set
        // of task list entry 102.
        completed.findViewById(R.id.complet_btn).performClick();
        List<Straps.TrainedSet> sets = backend.straps.setsOf(102);
        Strap.waitFor(() -> sets.get(0).pain != null);
        assertEquals(1, sets.size());
        assertEquals(3, sets.get(0).counts);
        assertEquals(93, sets.get(0).score);
        assertEquals(3, (int) sets.get(0).pain);
        // NewTrainFragment.completed goes from 0 to 1 after the rating is taken.
        Strap.waitFor(() -> NewTrainFragment.completed == 1);

        // The same set sent again is refused as already uploaded; once the user closes what the
        // refusal shows, the rating is still taken and confirmed.
        CompletedTrainActivity again = Robolectric.buildActivity(CompletedTrainActivity.class, done).setup().get();
        Strap.waitFor(() -> again.findViewById(R.id.empty_view).getVisibility() == View.GONE);
        // Closes the dialog shown for the refusal; the rating below must still go through.
        Strap.latestDialog().cancel();
        ((SeekBar) again.findViewById(R.id.seek_bar)).setProgress(4);
        again.findViewById(R.id.complet_btn).performClick();
        Strap.waitFor(() -> Strap.latestDialog().isShowing()
                && "提交成功".equals(String.valueOf(((TextView) Strap.latestDialog().findViewById(R.id.alertTitle)).getText())));
        // The refused upload added no second set; only the pain rating changed, from 3 to 4.
        assertEquals(1, sets.size());
        assertEquals(4, (int) sets.get(0).pain);
    }

    @Test
    public void aRaiseThatStopsShortIsNotCounted() {
        TrainActivity train = connectAndStart(trainingIntent());
        longStrap.tilt(0);
        countDown(train);
        // Raised to 22 only (below 25), and a full raise lowered only to 12 (not below 10).
        for (float angle : new float[]{0, 20, 22, 5, 0, 30, 12, 14}) {
            longStrap.tilt(angle);
        }
        assertEquals("已练习0次", ((TextView) train.findViewById(R.id.text_countView)).getText().toString());
        // Dropping to 8, below 10, ends the pending raise, and the count becomes 1.
        for (float angle : new float[]{8, 0}) {
            longStrap.tilt(angle);
        }
        assertEquals("已练习1次", ((TextView) train.findViewById(R.id.text_countView)).getText().toString());
    }

    @Test
    public void aStartPoseOutOfRangeCanBeTakenAsTheNewStart() {
        TrainActivity train = connectAndStart(trainingIntent());
        longStrap.tilt(0);
        countDown(train);
        // 41 lies outside the start-pose range, so the screen shows its popup naming the action.
        longStrap.tilt(41);
        Strap.idle();
        View pop = train.pop.getContentView();
        assertTrue(train.pop.isShowing());
        assertEquals("直腿抬高", ((TextView) pop.findViewById(R.id.action_name_tv)).getText().toString());
        // Takes the current pose as the new start.
        pop.findViewById(R.id.current_tv).performClick();
        Strap.idle();
        // The start lies 16 degrees above the expected 25: every angle condition moves up by 16.
        List<DetailActionInfo.ResultDataBean.PhasesBean> phases = MainActivity.detailActionInfo.getResult_data().getPhases();
        // The start condition moves from 25 to 41 and the return condition from 10 to 26, each up
        // by 16, checked within 1.
        assertEquals(41, phases.get(0).getEvents().get(0).getConditions().get(0).getValue(), 1);
        assertEquals(26, phases.get(1).getEvents().get(0).getConditions().get(0).getValue(), 1);
        // Under the shifted conditions, 45 and 55 pass 41 and 20 falls below 26, so one raise
        // counts; a rise to 30 alone would no longer count.
        for (float angle : new float[]{30, 45, 55, 20, 30}) {
            longStrap.tilt(angle);
        }
        assertEquals("已练习1次", ((TextView) train.findViewById(R.id.text_countView)).getText().toString());
    }

    @Test
    public void aKneeFlexionIsMeasuredAndItsAnglesStored() throws Exception {
        // A type 3 task for the knee flexion with target 120, parsed from JSON in the shape the
        // task list delivers.
        TrainTaskListItemBean task = new com.google.gson.Gson().fromJson(
                "{\"id\":103,\"type\":3,\"workout_gid\":31,\"measure_id\":\"knee_flexion\",\"target\":120,\"score\":95}",
                TrainTaskListItemBean.class);
        NewTrainFragment.type = NewTrainFragment.TYPE3;
        NewTrainFragment.workOutID = 31;
        NewTrainFragment.tasklist_id = 103;
        // Set together with the NewTrainFragment statics before MainActivity starts, as the tab
        // would leave them.
        Constant.taskListItemBeanOne = task;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(NewTrainFragment.SIDE, 2);
        intent.putExtra(NewTrainFragment.MEASURE_ID, "knee_flexion");
        TrainActivity train = connectAndStart(intent);
        TextView measure = train.findViewById(R.id.complete_measur_btn);
        // The knee measurement reads the short strap.
        Strap.waitFor(() -> shortStrap.subscribed(com.renvoto.patient.bluetooth.DeviceInfo.QUATERNIONID_UUID05));
        assertEquals("屈膝活动度", ((TextView) train.findViewById(R.id.title_name_tv)).getText().toString());
        // The first click starts measuring; the countdown follows.
        measure.performClick();
        shortStrap.tilt(0);
        countDown(train);
        // The largest tilt, 88, becomes the measured angle, and the later 75 remains the last
        // recorded angle.
        for (float tilt : new float[]{30, 60, 88, 75}) {
            shortStrap.tilt(tilt);
        }
        assertEquals("完成测量", measure.getText().toString());
        // Lets 1.5 seconds of real time pass and then runs the looper before the finishing click.
        Thread.sleep(1500);
        Strap.idle();
        // The second click ends the measurement and starts the report screen, with the angle as an
        // int extra.
        measure.performClick();
        Intent report = shadowOf(train).getNextStartedActivity();
        int angle = report.getIntExtra("angle", 0);
        assertEquals(88, angle, 1);
        MeasureCompletedActivity completed = Robolectric.buildActivity(MeasureCompletedActivity.class, report).setup().get();
        assertEquals("当前值  " + angle, ((TextView) completed.findViewById(R.id.current_tv)).getText().toString());
        assertEquals("目标值  120", ((TextView) completed.findViewById(R.id.target_tv)).getText().toString());
        ((SeekBar) completed.findViewById(R.id.seek_bar)).setProgress(2);
        // Submitting stores task list entry 103 with the measured value and pain 2. It also stores
        // the recorded angles, the last of which is 75.
        completed.findViewById(R.id.complete_btn).performClick();
        Strap.waitFor(() -> Strap.latestDialog() != null && Strap.latestDialog().isShowing());
        Straps.Measurement stored = backend.straps.measurements.get(0);
        assertEquals(103, stored.tasklistId);
        assertEquals(angle, stored.value, 0);
        assertEquals(2, stored.pain);
        assertFalse(stored.angles.isEmpty());
        assertEquals(75, (int) stored.angles.get(stored.angles.size() - 1), 1);
    }
}
