package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the sleep the
 * band recorded, with the progress of its transfer in packets.
 */
public interface SensorProSleepDetailCallback<T> {
    void onProgress(int totalPkg, int donePkg);

    void onResponse(int errorCode, T data);
}
