package com.huawei.hiresearch.sensorprosdk.sleep.utils;

import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepStatusPoint;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgSampleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): turns sleep
 * samples into one status point per minute.
 */
public class SleepConvertUtils {
    private static final long MINUTE = 60 * 1000L;

    /** Null when there is no sleep data. */
    public static List<SleepStatusPoint> convertToStatusPoint(SleepAlgDetailData data) {
        if (data == null || data.getSleepAlgSampleDataArray() == null) {
            return null;
        }
        List<SleepStatusPoint> points = new ArrayList<>();
        for (SleepAlgSampleData sample : data.getSleepAlgSampleDataArray()) {
            String status = sample.getStatus();
            for (int i = 0; status != null && i < status.length(); i++) {
                points.add(new SleepStatusPoint(sample.getStartTime() + i * MINUTE, status.charAt(i) - '0'));
            }
        }
        return points;
    }
}
