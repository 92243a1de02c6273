package com.huawei.hiresearch.sensorprosdk.datatype.device;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): a wearable as
 * the SDK reports it: name, identity (its Bluetooth address) and connection state (1 connecting, 2
 * connected, 3 disconnected, 4 connection failed).
 */
public class SensorProDeviceInfo {
    private String deviceName;
    private String deviceIdentify;
    private int deviceConnectState;

    public SensorProDeviceInfo() {
    }

    public SensorProDeviceInfo(String deviceName, String deviceIdentify, int deviceConnectState) {
        this.deviceName = deviceName;
        this.deviceIdentify = deviceIdentify;
        this.deviceConnectState = deviceConnectState;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIdentify() {
        return deviceIdentify;
    }

    public void setDeviceIdentify(String deviceIdentify) {
        this.deviceIdentify = deviceIdentify;
    }

    public int getDeviceConnectState() {
        return deviceConnectState;
    }
}
