package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgStatisticData;

import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the sleep of a
 * time range: one statistic per night and the stage samples.
 */
public class SleepAlgDetailData {
    private final List<SleepAlgStatisticData> sleepAlgStatisticDataArray;
    private final List<SleepAlgSampleData> sleepAlgSampleDataArray;

    public SleepAlgDetailData(List<SleepAlgStatisticData> statistics, List<SleepAlgSampleData> samples) {
        this.sleepAlgStatisticDataArray = statistics;
        this.sleepAlgSampleDataArray = samples;
    }

    public List<SleepAlgStatisticData> getSleepAlgStatisticDataArray() {
        return sleepAlgStatisticDataArray;
    }

    public List<SleepAlgSampleData> getSleepAlgSampleDataArray() {
        return sleepAlgSampleDataArray;
    }
}
