package com.huawei.hiresearch.sensorprosdk.a.l;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): a request for
 * the band's history files of one kind over a time range (seconds).
 */
public class a {
    public final a_2 type;
    public final int start;
    public final int end;

    public a(a_2 type, int start, int end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }

    /** The kinds of history file a band keeps. */
    public enum a_2 {
        RRIFILE, OSARaw, HRFILE, SLEEPFILE, WEAR, TEMPERATURE, GPS, RESPIRATION
    }
}
