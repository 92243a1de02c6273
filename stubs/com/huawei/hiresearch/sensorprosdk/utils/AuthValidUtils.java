package com.huawei.hiresearch.sensorprosdk.utils;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * licence check, which decides whether the licensed measurements and history transfers may run. The
 * licence can't be had here: the check always refuses, so those calls answer 120002.
 */
public class AuthValidUtils {

    public static boolean isAuthValidStatus() {
        return false;
    }
}
