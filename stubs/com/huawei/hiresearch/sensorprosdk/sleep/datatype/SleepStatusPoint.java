package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the sleep
 * stage of one minute (the digit a sample's status string holds for it).
 */
public class SleepStatusPoint {
    private final long time;
    private final int status;

    public SleepStatusPoint(long time, int status) {
        this.time = time;
        this.status = status;
    }
}
