package com.huawei.hiresearch.sensorprosdk.provider.callback;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the answer of
 * a call to the band, with the SDK's result code (0 for success).
 */
public interface SensorProCallback<T> {
    void onResponse(int errorCode, T data);
}
