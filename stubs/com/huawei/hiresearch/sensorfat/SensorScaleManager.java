package com.huawei.hiresearch.sensorfat;

import android.content.Context;

/**
 * Stand-in for the Huawei sensorfat SDK (body-fat scales, not served): the scale SDK's entry point,
 * set up with the application context.
 */
public class SensorScaleManager {
    private static Context context;

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
