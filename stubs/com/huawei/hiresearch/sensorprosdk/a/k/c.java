package com.huawei.hiresearch.sensorprosdk.a.k;

import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgStatisticData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the sleep
 * manager. It fetches from the connected band the nights that ended after start up to end (seconds)
 * and the stage samples that ended in that range, in time order.
 */
public class c {
    private static c instance;

    public static synchronized c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public void a(UserProfile profile, int start, int end, SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        com.huawei.hiresearch.sensorprosdk.a.f.a manager = com.huawei.hiresearch.sensorprosdk.a.f.a.e();
        manager.post(() -> {
            Wearable band = manager.connected();
            if (band == null) {
                callback.onResponse(120007, null);
                return;
            }
            band.transfer(() -> manager.post(() -> {
                List<SleepAlgStatisticData> nights = new ArrayList<>();
                for (SleepAlgStatisticData night : band.nights) {
                    if (night.getWakeUpTime() / 1000 > start && night.getWakeUpTime() / 1000 <= end) {
                        nights.add(night);
                    }
                }
                List<SleepAlgSampleData> samples = new ArrayList<>();
                for (SleepAlgSampleData sample : band.sleepSamples) {
                    if (sample.getEndTime() / 1000 > start && sample.getEndTime() / 1000 <= end) {
                        samples.add(sample);
                    }
                }
                java.util.Collections.sort(nights, (x, y) -> Long.compare(x.getWakeUpTime(), y.getWakeUpTime()));
                java.util.Collections.sort(samples, (x, y) -> Long.compare(x.getEndTime(), y.getEndTime()));
                callback.onProgress(1, 1);
                callback.onResponse(0, new SleepAlgDetailData(nights, samples));
            }));
        });
    }

    /** The same query over the channel some bands serve sleep on. */
    public void b(UserProfile profile, int start, int end, SensorProSleepDetailCallback<SleepAlgDetailData> callback) {
        a(profile, start, end, callback);
    }
}
