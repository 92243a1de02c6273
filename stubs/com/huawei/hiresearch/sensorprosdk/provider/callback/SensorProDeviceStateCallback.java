package com.huawei.hiresearch.sensorprosdk.provider.callback;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): told the
 * band's connection state whenever it is registered and whenever the state changes.
 */
public interface SensorProDeviceStateCallback extends SensorProCallback<SensorProDeviceInfo> {
}
