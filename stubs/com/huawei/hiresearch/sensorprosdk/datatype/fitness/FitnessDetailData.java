package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the motion
 * history of a time range.
 */
public class FitnessDetailData {
    private final List<SamplePoint> sampleList;
    private final List<StatusPoint> statusList;

    public FitnessDetailData(List<SamplePoint> sampleList, List<StatusPoint> statusList) {
        this.sampleList = sampleList;
        this.statusList = statusList;
    }

    public List<SamplePoint> getSampleList() {
        return sampleList;
    }

    public List<StatusPoint> getStatusList() {
        return statusList;
    }
}
