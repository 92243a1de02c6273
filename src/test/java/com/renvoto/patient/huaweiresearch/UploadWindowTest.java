package com.renvoto.patient.huaweiresearch;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.huawei.hiresearch.bridge.ResearchCloud;
import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgStatisticData;
import com.renvoto.patient.utils.DateUtil;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The upload window: within a week of the last upload the backend recorded, only what the band
 * recorded after it goes to the research cloud, and the upload moves the recorded time on.
 */
public class UploadWindowTest extends ResearchTestBase {

    private static void night(Wearable band, int daysBack) {
        SleepAlgStatisticData night = new SleepAlgStatisticData();
        night.setFallAsleepTime(at(daysBack, 1, 0));
        night.setWakeUpTime(at(daysBack, 7, 0));
        band.nights.add(night);
        SleepAlgSampleData sample = new SleepAlgSampleData();
        sample.setStartTime(at(daysBack, 1, 0));
        sample.setEndTime(at(daysBack, 7, 0));
        sample.setStatus("1133");
        band.sleepSamples.add(sample);
    }

    @Test
    public void onlyNightsAfterTheLastUploadAreUploaded() {
        Wearable band = band("HUAWEI Band 4 Pro-A1B", "C8:14:51:00:A1:B2");
        night(band, 4);
        night(band, 1);
        participant();
        paired(band);
        long lastUpload = at(2, 12, 0);
        backend.huawei.setLastUpload(1, "2", lastUpload);
        // The band answers the sleep transfer once the app knows the last upload time.
        band.hold();

        ResearchMainFragment research = research(openResearch());
        waitUntil(() -> ReflectionHelpers.<Long>getField(research, "serviceTimestamp") == lastUpload);
        band.release();
        waitUntil(() -> backend.huawei.lastUpload(1, "2") > lastUpload);

        List<JsonObject> nights = ResearchCloud.get().records(PROJECT, "SleepEpisode");
        assertEquals(1, nights.size());
        assertEquals(DateUtil.getStringToDate2(DateUtil.getDateToString(at(1, 7, 0), "yyyy-MM-dd")),
                nights.get(0).get("recordtime").getAsLong());
    }
}
