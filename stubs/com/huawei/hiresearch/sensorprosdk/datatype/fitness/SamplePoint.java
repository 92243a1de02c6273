package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): one motion
 * sample (timeStamp in seconds; type 1 steps, 2 calories, 3 distance in metres, 5 climb height, 6
 * and 7 heart rate).
 */
public class SamplePoint {
    private final int timeStamp;
    private final int type;
    private final int value;

    public SamplePoint(int timeStamp, int type, int value) {
        this.timeStamp = timeStamp;
        this.type = type;
        this.value = value;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
