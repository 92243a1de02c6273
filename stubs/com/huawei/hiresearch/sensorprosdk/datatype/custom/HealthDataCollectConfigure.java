package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): what a
 * measurement collects, whether the band keeps it, and the RRI period.
 */
public class HealthDataCollectConfigure extends DataCollectConfigure {
    private boolean saveInWear;
    private int rriCollectPeriod;

    public boolean isSaveInWear() {
        return saveInWear;
    }

    public int getRriCollectPeriod() {
        return rriCollectPeriod;
    }
}
