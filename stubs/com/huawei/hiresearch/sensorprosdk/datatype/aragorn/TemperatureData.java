package com.huawei.hiresearch.sensorprosdk.datatype.aragorn;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): a kind of
 * record the SDK's interface names; the stand-in band holds none of these, so no call ever produces
 * one.
 */
public class TemperatureData {
}
