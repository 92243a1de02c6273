package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): what the
 * wearer was doing from timeStamp (seconds): 1 walking, 2 running, 3 climbing.
 */
public class StatusPoint {
    private final int timeStamp;
    private final int type;

    public StatusPoint(int timeStamp, int type) {
        this.timeStamp = timeStamp;
        this.type = type;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }
}
