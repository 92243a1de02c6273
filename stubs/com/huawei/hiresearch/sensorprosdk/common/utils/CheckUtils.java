package com.huawei.hiresearch.sensorprosdk.common.utils;

import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * table of the wearables it supports, looked up by the start of the device name.
 */
public class CheckUtils {
    private static final String[] PREFIXES = {"HUAWEI WATCH GT 2", "HONOR MagicWatch 2", "HUAWEI Band"};
    private static final int[] ITEM_TYPES = {1, 2, 6};

    /** Null for a device the SDK does not support. */
    public static SupportVersion getSupport(Context context, String deviceName) {
        for (int i = 0; deviceName != null && i < PREFIXES.length; i++) {
            if (deviceName.startsWith(PREFIXES[i])) {
                return new SupportVersion(ITEM_TYPES[i], null);
            }
        }
        return null;
    }
}
