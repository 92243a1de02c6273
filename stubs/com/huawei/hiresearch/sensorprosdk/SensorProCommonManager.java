package com.huawei.hiresearch.sensorprosdk;

import android.content.Context;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * common part, which keeps the context its log files are written under.
 */
public class SensorProCommonManager {
    private static SensorProCommonManager instance;
    private Context context;

    public static synchronized void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized SensorProCommonManager getInstance() {
        if (instance == null) {
            instance = new SensorProCommonManager();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
