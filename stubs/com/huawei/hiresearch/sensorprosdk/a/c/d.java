package com.huawei.hiresearch.sensorprosdk.a.c;

import java.util.Map;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * internal answer of a band file transfer (files by name), with its progress in bytes.
 */
public interface d {
    void onResponse(int errorCode, Map<String, byte[]> result);

    void onProgress(int reqType, int current, int total);
}
