package com.huawei.hiresearch.sensorprosdk.a.c;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * internal answer of a command, with the service's result code (100000 success).
 */
public interface a<T> {
    void onResponse(int i, T data);
}
