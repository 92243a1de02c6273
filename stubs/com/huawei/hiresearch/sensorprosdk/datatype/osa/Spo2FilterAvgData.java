package com.huawei.hiresearch.sensorprosdk.datatype.osa;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): an averaged
 * SpO2 reading from startTimeStamp (ms); spo2AVGViewData is the saturation in hundredths of a
 * percent, spo2DataLen the number of raw values averaged.
 */
public class Spo2FilterAvgData {
    private int spo2DataLen;
    private long startTimeStamp;
    private int spo2AVGViewData;

    public Spo2FilterAvgData() {
    }

    public Spo2FilterAvgData(long startTimeStamp, int spo2AVGViewData, int spo2DataLen) {
        this.startTimeStamp = startTimeStamp;
        this.spo2AVGViewData = spo2AVGViewData;
        this.spo2DataLen = spo2DataLen;
    }

    public int getSpo2DataLen() {
        return spo2DataLen;
    }

    public void setSpo2DataLen(int spo2DataLen) {
        this.spo2DataLen = spo2DataLen;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public int getSpo2AVGViewData() {
        return spo2AVGViewData;
    }

    public void setSpo2AVGViewData(int spo2AVGViewData) {
        this.spo2AVGViewData = spo2AVGViewData;
    }
}
