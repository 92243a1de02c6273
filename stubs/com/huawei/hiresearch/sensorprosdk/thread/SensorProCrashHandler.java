package com.huawei.hiresearch.sensorprosdk.thread;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): told when one
 * of the SDK's threads died and was rebuilt.
 */
public interface SensorProCrashHandler {
    void handlerExcetion();
}
