/*
 * Exercises the research screen on the home screen end to end: a band with canned heart-rate,
 * sleep, step and SpO2 data is paired, the screen syncs when it opens, and the tests check the
 * cards, the LitePal rows, the list and detail screens and the records uploaded to ResearchCloud.
 * Helpers build sleep samples minute by minute and record motion moments, and syncedWith waits
 * until both sync labels are gone before any assertion.
 */
package com.renvoto.patient.huaweiresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hiresearch.bridge.ResearchCloud;
import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.SamplePoint;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.StatusPoint;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgStatisticData;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.huaweiresearch.litebeans.HrHistoryData;
import com.renvoto.patient.huaweiresearch.litebeans.SpoH2HistoryFilterAvgData;
import com.renvoto.patient.utils.DateUtil;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Job 49: the band's heart rate, sleep, steps and SpO2 synced when the research screen opens,
 * shown on its cards, listed and charted, and uploaded to the research cloud.
 */
public class ResearchDataTest extends ResearchTestBase {
    /**
     * Each test sets this before calling moved, which adds to it.
     */
    private Wearable band;

    private HomeActivity syncedWith(Wearable band) {
        // The participant is set up and the band paired before opening, so the sync that runs on
        // opening finds the band.
        participant();
        paired(band);
        HomeActivity home = openResearch();
        // Both sync labels disappear only when the sync is done, so from here the cards and stored
        // rows are final.
        waitUntil(() -> gone(home.findViewById(R.id.heart_synch_tv)) && gone(home.findViewById(R.id.synchronously)));
        return home;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds the next screen from the intent the current one started, so its extras reach it
        // as in the app.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the first day row of a month list (the first month row's first inner row). */
    private static void tapFirstDay(Activity list) {
        RecyclerView months = list.findViewById(R.id.recyclerView);
        // The outer list must be laid out before its first month row, and the day list inside it,
        // exist as children.
        layOut(months);
        RecyclerView days = months.getChildAt(0).findViewById(R.id.recyclerView);
        days.getChildAt(0).findViewById(R.id.onclicl_ly).performClick();
    }

    @Test
    public void heartRateIsSyncedListedAndCharted() {
        band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        long morning = at(1, 8, 15);
        // The first two readings fall in the 08:15 minute (5 s and 40 s in) and the third in 08:16
        // (70 s in), so two minutes remain.
        band.heartRates.add(new HrData(seconds(morning) + 5, 72));
        band.heartRates.add(new HrData(seconds(morning) + 40, 75));
        band.heartRates.add(new HrData(seconds(morning) + 70, 80));

        HomeActivity home = syncedWith(band);

        // The card shows the latest reading, 80.
        assertEquals("80", text(home, R.id.heartNum));
        assertEquals(DateUtil.getDateToString(morning, "yyyy-MM-dd"), text(home, R.id.heartTime));
        // Readings within one minute are kept once, stamped at the minute.
        List<HrHistoryData> stored = LitePal.findAll(HrHistoryData.class);
        assertEquals(2, stored.size());
        // The reading kept for 08:15 is the first one, 72, stamped at the minute's start.
        assertEquals(morning, stored.get(0).getDataStamp());
        assertEquals(72, stored.get(0).getHrValue());

        home.findViewById(R.id.heartLy).performClick();
        HeartListActivity list = next(home, HeartListActivity.class);
        tapFirstDay(list);
        HeartdetailsActivity details = next(list, HeartdetailsActivity.class);
        assertEquals(DateUtil.getDateToString(morning, "yyyy年MM月dd日"), text(details, R.id.date));
        assertEquals("08:15", text(details, R.id.time));
        assertEquals("72次/分钟", text(details, R.id.frequency));

        details.findViewById(R.id.leftLv).performClick();
        // The earlier day has no readings, so the empty label shows.
        assertEquals(View.VISIBLE, details.findViewById(R.id.noDateTv).getVisibility());
    }

    @Test
    public void sleepIsSyncedListedAndDetailed() {
        band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        SleepAlgStatisticData night = new SleepAlgStatisticData();
        night.setGoBedTime(at(1, 0, 20));
        night.setFallAsleepTime(at(1, 0, 30));
        night.setWakeUpTime(at(1, 7, 0));
        night.setSleepScore(85);
        band.nights.add(night);
        // One night sample of 390 minutes: 150 of stage 1, 120 of stage 3, 90 of stage 2 and 30 of
        // stage 4, which is 6 h 30 from 00:30 to 07:00; a separate 30-minute sample at 14:00 is
        // the nap.
        band.sleepSamples.add(sample(at(1, 0, 30), repeat('1', 150) + repeat('3', 120) + repeat('2', 90) + repeat('4', 30)));
        band.sleepSamples.add(sample(at(1, 14, 0), repeat('5', 30)));

        HomeActivity home = syncedWith(band);

        // The night (6:30) and the nap (0:30) of the day.
        assertEquals("7", text(home, R.id.sleepNum));
        // 6 h 30 of night plus 30 min of nap gives 7 h 00, shown as 7 and 00.
        assertEquals("00", text(home, R.id.sleepNum2));
        // Only one SleepEpisode record is expected although the band holds two samples.
        assertEquals(1, ResearchCloud.get().records(PROJECT, "SleepEpisode").size());
        // Stage 3 is deep sleep and stage 2 REM, in the statistics and the minutes alike.
        JsonObject episode = ResearchCloud.get().records(PROJECT, "SleepEpisode").get(0);
        int deepMinutes = 0;
        for (JsonElement minute : episode.getAsJsonArray("sampleData")) {
            deepMinutes += "DEEP_SLEEP".equals(minute.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
        }
        // Counting the minutes whose status is DEEP_SLEEP gives the 120 stage-3 minutes, the same
        // as the statistic.
        assertEquals(120, deepMinutes);
        assertEquals(120, episode.getAsJsonObject("statisticData").getAsJsonObject("deepSleepTime").get("value").getAsInt());

        home.findViewById(R.id.sleepLy).performClick();
        SleepListActivity list = next(home, SleepListActivity.class);
        tapFirstDay(list);
        SleepdetailsActivity details = next(list, SleepdetailsActivity.class);
        assertEquals("入睡时间：00:30", text(details, R.id.fallAsleepTimeTv));
        assertEquals("醒来时间：07:00", text(details, R.id.wakeUpTimeTv));
        // The 150 stage-1 minutes show as 2 h 30 of light sleep; the deep share is 120 / 390 =
        // 30.8%, shown rounded as 31%.
        assertEquals("02小时30分钟", text(details, R.id.lightSleepTimeTv));
        assertEquals("深睡比例 31%", text(details, R.id.deepSleepPercentageTv));
        assertEquals("夜间睡眠 6小时30分", text(details, R.id.nightSleepTimeTv));
        assertEquals("零星小睡：00:30", text(details, R.id.take_a_nap));
        assertEquals("7", text(details, R.id.hour));
    }

    private static SleepAlgSampleData sample(long start, String status) {
        SleepAlgSampleData sample = new SleepAlgSampleData();
        sample.setStartTime(start);
        // Each status character is one minute, so 390 characters end 390 × 60000 = 23,400,000 ms
        // after the start.
        sample.setEndTime(start + status.length() * 60000L);
        sample.setStatus(status);
        return sample;
    }

    private static String repeat(char stage, int minutes) {
        StringBuilder status = new StringBuilder();
        for (int i = 0; i < minutes; i++) {
            status.append(stage);
        }
        return status.toString();
    }

    /** A motion moment: what the wearer did and the samples the band took then. */
    private void moved(int second, int motion, int steps, int calories, int metres) {
        // Each moment records its motion type and three samples of types 1, 2 and 3 holding the
        // steps, calories and metres passed in.
        band.motionStatus.add(new StatusPoint(second, motion));
        band.motionSamples.add(new SamplePoint(second, 1, steps));
        band.motionSamples.add(new SamplePoint(second, 2, calories));
        band.motionSamples.add(new SamplePoint(second, 3, metres));
    }

    @Test
    public void todaysStepsAndTheirHalfHourChart() {
        band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        int midnight = seconds(at(0, 0, 0));
        // Three moments in the first seconds after midnight, of motion types 1, 2 and 3, whose
        // steps the go, run and climb counters show; the earlier day gets 3000 steps at 18:10.
        moved(midnight + 1, 1, 1200, 60000, 900);
        moved(midnight + 2, 2, 800, 80000, 1000);
        moved(midnight + 3, 3, 100, 5000, 30);
        moved(seconds(at(1, 18, 10)), 1, 3000, 150000, 2100);

        HomeActivity home = syncedWith(band);
        // The stem field fills after the sync labels go, so it is waited for separately.
        waitUntil(() -> text(home, R.id.stem).equals("2000"));

        assertEquals("1200步", text(home, R.id.stepgoNum));
        assertEquals("800步", text(home, R.id.steprunNum));
        assertEquals("100步", text(home, R.id.stepclimbNum));
        assertEquals("60", text(home, R.id.hot));

        home.findViewById(R.id.stepNum).performClick();
        StepDetailsActivity steps = next(home, StepDetailsActivity.class);
        waitUntil(() -> steps.findViewById(R.id.showLy).getVisibility() == View.VISIBLE);
        // All three of today's moments fall in 00:00-00:29, so that half hour holds the whole 1200
        // + 800 + 100 = 2100.
        assertEquals("2100", text(steps, R.id.step_number));
        assertEquals("00:00-00:29", text(steps, R.id.timeQuantumTv));
        assertEquals("2100", text(steps, R.id.timeQuantumVaule));

        steps.findViewById(R.id.leftLv).performClick();
        waitUntil(() -> steps.findViewById(R.id.showLy).getVisibility() == View.VISIBLE);
        // Stepping back a day shows the 3000 steps recorded at 18:10.
        assertEquals("3000", text(steps, R.id.step_number));
    }

    @Test
    public void bloodOxygenIsRefusedByTheLicenceCheck() {
        band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        // With a reading on the band, the empty card, rows, records and list show the refusal
        // rather than a lack of data.
        band.spo2.add(new Spo2FilterAvgData(at(1, 3, 0), 9713, 60));

        HomeActivity home = syncedWith(band);

        assertTrue(gone(home.findViewById(R.id.blood_synch_tv)));
        assertEquals("--", text(home, R.id.bloodNum));
        assertEquals(0, LitePal.findAll(SpoH2HistoryFilterAvgData.class).size());
        assertTrue(ResearchCloud.get().records(PROJECT, "ContinuousBloodOxygenSaturation").isEmpty());
        home.findViewById(R.id.bloodLy).performClick();
        SpotListActivity list = next(home, SpotListActivity.class);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aSyncUploadsTheDataAndRecordsTheUploadTimes() {
        band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        band.heartRates.add(new HrData(seconds(at(2, 9, 0)), 70));
        band.heartRates.add(new HrData(seconds(at(2, 9, 1)), 71));
        moved(seconds(at(2, 10, 0)), 1, 500, 20000, 300);
        long before = System.currentTimeMillis();

        syncedWith(band);
        // The uploads still run after the sync labels go, so the test waits for the two upload
        // times and the workout records.
        waitUntil(() -> backend.huawei.lastUpload(1, "3") >= before && backend.huawei.lastUpload(1, "1") >= before
                && ResearchCloud.get().records(PROJECT, "DailyWorkout").size() == 3);

        // The readings at 09:00 and 09:01 fall in different minutes, so both are uploaded.
        assertEquals(2, ResearchCloud.get().records(PROJECT, "ContinuousHeartRate").size());
        assertEquals(1, ResearchCloud.get().records(PROJECT, "DailyWorkoutDetail").size());
        JsonObject user = ResearchCloud.get().records(PROJECT, "BonethingUserInfo").get(0);
        // The uploaded user info carries the participant's id, 1, the same id the upload times are
        // read for.
        assertEquals("1", user.get("userId").getAsString());
        // No sleep on the band and SpO2 refused: nothing of theirs was uploaded.
        assertEquals(0, backend.huawei.lastUpload(1, "2"));
        assertEquals(0, backend.huawei.lastUpload(1, "4"));
    }
}
