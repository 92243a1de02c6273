package com.huawei.hiresearch.sensorprosdk;

import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.provider.DeviceProvider;
import com.huawei.hiresearch.sensorprosdk.provider.HealthProvider;
import com.huawei.hiresearch.sensorprosdk.provider.MotionProvider;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * entry point, set up by init with the application's context, handing out its providers.
 */
public class SensorProManager {
    private static SensorProManager instance;
    private Context context;
    private final DeviceProvider deviceProvider = new DeviceProvider();
    private final HealthProvider healthProvider = new HealthProvider();
    private final MotionProvider motionProvider = new MotionProvider();

    public static synchronized void init(Context context, String appKey) {
        instance = new SensorProManager();
        instance.context = context.getApplicationContext();
        SensorApplication.setContext(context.getApplicationContext());
    }

    public static synchronized SensorProManager getInstance() {
        if (instance == null) {
            instance = new SensorProManager();
        }
        return instance;
    }

    public static void setDebugLog(boolean on) {
        LogUtils.setOpen(on);
    }

    public Context getContext() {
        return context;
    }

    public DeviceProvider getDeviceProvider() {
        return deviceProvider;
    }

    public HealthProvider getHealthProvider() {
        return healthProvider;
    }

    public MotionProvider getMotionProvider() {
        return motionProvider;
    }
}
