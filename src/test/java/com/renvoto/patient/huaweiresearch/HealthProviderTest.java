/*
 * Checks the SDK health provider's answers through its callbacks: which history calls are refused,
 * which arguments are rejected, and which heart-rate readings come back from a paired band. Each
 * test builds a band with canned readings, pairs it or not, and reads the error code and data that
 * an Answer received.
 */
package com.renvoto.patient.huaweiresearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.hiresearch.sensorprosdk.SensorProManager;
import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.SleepAllData;
import com.huawei.hiresearch.sensorprosdk.provider.HealthProvider;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;

import org.junit.Test;

import java.util.List;

/**
 * The rules of the SDK's health provider the wearable screens rest on: the licence check, the
 * argument checks, and heart-rate history read from the connected band within the range asked.
 */
public class HealthProviderTest extends ResearchTestBase {

    /** What a history call answered. */
    private static class Answer<T> implements SensorProTransFileCallback<T>, SensorProSleepDetailCallback<T> {
        /**
         * The fields are volatile because the provider may answer on a thread other than the
         * test's.
         */
        volatile Integer code;
        volatile T data;
        volatile int done;
        volatile int total;

        @Override
        public void onResponse(int errorCode, T result) {
            // data is written before code, so once await sees a code the data is visible too.
            data = result;
            code = errorCode;
        }

        @Override
        public void onProgress(Progress progress) {
            done = progress.getDoneTotalSize();
            total = progress.getFileTotalSize();
        }

        /**
         * The package-count progress is not used; only the byte totals are compared.
         */
        @Override
        public void onProgress(int totalPkg, int donePkg) {
        }

        /**
         * Polls until any answer arrives; tests that read code without calling this rely on the
         * provider answering within the call.
         */
        Answer<T> await() {
            waitUntil(() -> code != null);
            return this;
        }
    }

    private static HealthProvider health() {
        return SensorProManager.getInstance().getHealthProvider();
    }

    @Test
    public void theLicenceCheckRefusesBloodOxygenAndRawSleepHistory() {
        Wearable band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        // The band holds a blood-oxygen reading, so a refusal cannot come from an empty history.
        band.spo2.add(new Spo2FilterAvgData(at(1, 3, 0), 9713, 60));
        paired(band);
        int now = seconds(System.currentTimeMillis());

        Answer<List<Spo2FilterAvgData>> spo2 = new Answer<>();
        // Seven days back: 86400 * 7 = 604800 seconds before now.
        health().getSpo2DataHistory(now - 86400 * 7, now, spo2);
        Answer<SleepAllData> sleep = new Answer<>();
        health().getSleepDataHistory(now - 86400 * 7, now, sleep);

        // Both calls get the same code, read without await, so each refusal happens inside the
        // call itself.
        assertEquals(120002, (int) spo2.code);
        assertNull(spo2.data);
        assertEquals(120002, (int) sleep.code);
    }

    @Test
    public void aReversedRangeOrNoSleeperIsRefused() {
        paired(band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2"));
        int now = seconds(System.currentTimeMillis());

        Answer<SleepAlgDetailData> reversed = new Answer<>();
        // The start comes 3600 seconds after the end.
        health().getSleepDetails(new UserProfile(), now, now - 3600, reversed);
        Answer<SleepAlgDetailData> nobody = new Answer<>();
        // A null profile with a valid range gets the same code as the reversed range.
        health().getSleepDetails(null, now - 3600, now, nobody);

        assertEquals(120003, (int) reversed.code);
        assertEquals(120003, (int) nobody.code);
    }

    @Test
    public void sleepDetailsAskedWithNoBandPairedAreAnsweredNotConnected() {
        int now = seconds(System.currentTimeMillis());

        Answer<SleepAlgDetailData> sleep = new Answer<>();
        health().getSleepDetails(new UserProfile(), now - 3600, now, sleep);

        // No band has been paired in this test, so this is the code expected for that case.
        assertEquals(120007, (int) sleep.await().code);
    }

    @Test
    public void heartRateHistoryIsReadFromTheConnectedBandWithinTheRange() {
        Wearable band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        int start = seconds(at(3, 0, 0));
        int end = seconds(at(1, 0, 0));
        // start lies before end; one reading sits 60 s outside each edge and one 60 s inside, so
        // only the two inner ones, 61 and the one at end − 60, should come back, in time order.
        band.heartRates.add(new HrData(start - 60, 90));
        band.heartRates.add(new HrData(start + 60, 61));
        band.heartRates.add(new HrData(end - 60, 62));
        band.heartRates.add(new HrData(end + 60, 91));

        Answer<List<HrData>> notConnected = new Answer<>();
        health().getHrDataHistory(start, end, notConnected);
        // Asked before pairing, the band's readings are not reachable and the call gets the code
        // for no paired band.
        assertEquals(120007, (int) notConnected.await().code);

        paired(band);
        Answer<List<HrData>> history = new Answer<>();
        health().getHrDataHistory(start, end, history);

        assertEquals(0, (int) history.await().code);
        assertEquals(2, history.data.size());
        assertEquals(61, history.data.get(0).getHrValue());
        assertEquals(end - 60, history.data.get(1).getDataStamp());
        // The transfer progress ends with all bytes done.
        assertEquals(history.total, history.done);
    }
}
