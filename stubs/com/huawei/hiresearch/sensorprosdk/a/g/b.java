package com.huawei.hiresearch.sensorprosdk.a.g;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the fitness
 * switches of the connected band (scientific sleep, real-time heart rate, asleep or awake), each
 * set by a command the band confirms.
 */
public class b {
    private static b instance;
    private final Map<String, Integer> switches = new HashMap<>();

    public static synchronized b e() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void b(int value, com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        set("scientificSleep", value, callback);
    }

    public void c(int value, com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        set("hrActual", value, callback);
    }

    public void d(int value, com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        set("awake", value, callback);
    }

    private void set(String name, int value, com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        com.huawei.hiresearch.sensorprosdk.a.f.a manager = com.huawei.hiresearch.sensorprosdk.a.f.a.e();
        manager.post(() -> {
            if (manager.connected() == null) {
                callback.onResponse(com.huawei.hiresearch.sensorprosdk.a.f.a.NOT_CONNECTED, null);
                return;
            }
            synchronized (switches) {
                switches.put(name, value);
            }
            callback.onResponse(com.huawei.hiresearch.sensorprosdk.a.f.a.SUCCESS, new byte[]{(byte) value});
        });
    }
}
