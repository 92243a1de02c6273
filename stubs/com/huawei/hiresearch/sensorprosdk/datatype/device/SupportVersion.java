package com.huawei.hiresearch.sensorprosdk.datatype.device;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): what the SDK
 * supports for a kind of wearable: its item type (1 and 2 are watches, 6 the research band) and the
 * channels it serves directly.
 */
public class SupportVersion {
    private final int deviceItemType;
    private final String[] goWatchChannels;

    public SupportVersion(int deviceItemType, String[] goWatchChannels) {
        this.deviceItemType = deviceItemType;
        this.goWatchChannels = goWatchChannels;
    }

    public int getDeviceItemType() {
        return deviceItemType;
    }

    public String[] getGoWatchChannels() {
        return goWatchChannels;
    }
}
