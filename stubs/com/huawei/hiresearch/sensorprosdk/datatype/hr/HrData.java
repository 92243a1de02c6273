package com.huawei.hiresearch.sensorprosdk.datatype.hr;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): one heart-rate
 * reading (dataStamp in seconds, beats per minute).
 */
public class HrData {
    private int dataStamp;
    private int hrValue;

    public HrData() {
    }

    public HrData(int dataStamp, int hrValue) {
        this.dataStamp = dataStamp;
        this.hrValue = hrValue;
    }

    public int getDataStamp() {
        return dataStamp;
    }

    public int getHrValue() {
        return hrValue;
    }

    public void setHrValue(int hrValue) {
        this.hrValue = hrValue;
    }

    @Override
    public String toString() {
        return "HrData{dataStamp=" + dataStamp + ", hrValue=" + hrValue + "}";
    }
}
