package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): today's
 * totals, one per motion type.
 */
public class TodayMotionDataArray {
    private final List<TodayMotionData> dataTotalMotions;

    public TodayMotionDataArray(List<TodayMotionData> dataTotalMotions) {
        this.dataTotalMotions = dataTotalMotions;
    }

    public List<TodayMotionData> getDataTotalMotions() {
        return dataTotalMotions;
    }
}
