package com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the connected
 * device as the device manager knows it.
 */
public class DeviceInfo {
    private final String name;
    private final String address;

    public DeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** The device's name, by which the SDK looks up what it supports. */
    public String c() {
        return name;
    }
}
