package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): what a
 * real-time measurement collects, and for how long.
 */
public class DataCollectConfigure {
    private boolean rriSwitch;
    private boolean hrSwitch;
    private boolean spo2Swich;
    private long measureTimeOut;

    public boolean isRriSwitch() {
        return rriSwitch;
    }

    public boolean isHrSwitch() {
        return hrSwitch;
    }

    public boolean isSpo2Swich() {
        return spo2Swich;
    }

    public long getMeasureTimeOut() {
        return measureTimeOut;
    }
}
