package com.huawei.hiresearch.sensorprosdk.provider.callback;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): what a scan
 * for wearables finds, and how it ends.
 */
public interface SensorProDeviceDiscoverCallback {
    void onDeviceDiscovered(BluetoothDevice device);

    void onDeviceDiscoveryFinished();

    void onDeviceDiscoveryCanceled();

    void onFailure(int errorCode);
}
