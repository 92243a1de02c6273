package com.huawei.hiresearch.sensorprosdk.a.c;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * internal answer of a one-file transfer, with its progress in bytes.
 */
public interface b {
    void onResponse(int errorCode, byte[] data);

    void onProgress(int reqType, int current, int total);
}
