package com.huawei.hiresearch.sensorprosdk;

import android.content.Context;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the
 * application context the SDK was initialised with.
 */
public class SensorApplication {
    private static Context context;

    static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
