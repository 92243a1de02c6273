package com.huawei.hiresearch.sensorprosdk.a.d;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): a request for
 * one history file of a watch over a time range (seconds).
 */
public class b {
    public final a type;
    public final int start;
    public final int end;

    public b(a type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    /** The kinds of file a watch serves. */
    public enum a {
        WATCHGT2_RRI, WATCHGT2_SPO2, WATCHGT2_HR, OSA_RRI_FILE, OSA_SPO2_FILE, WEARABLE, TEMPERATURE
    }
}
