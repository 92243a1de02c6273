package com.huawei.hiresearch.sensorprosdk.a.d;

import com.huawei.hiresearch.sensorprosdk.Wearable;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the common
 * (watch) file transfer: one file per request, from the connected wearable; a kind it keeps no file
 * of answers success without data.
 */
public class d {
    private static d instance;

    public static synchronized d e() {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    /** Whether a wearable is connected to transfer from. */
    public boolean c() {
        return com.huawei.hiresearch.sensorprosdk.a.f.a.e().connected() != null;
    }

    public void a(b request, com.huawei.hiresearch.sensorprosdk.a.c.b callback) {
        com.huawei.hiresearch.sensorprosdk.a.f.a manager = com.huawei.hiresearch.sensorprosdk.a.f.a.e();
        manager.post(() -> {
            Wearable band = manager.connected();
            if (band == null) {
                callback.onResponse(com.huawei.hiresearch.sensorprosdk.a.f.a.NOT_CONNECTED, null);
                return;
            }
            band.transfer(() -> manager.post(() -> {
                byte[] file = null;
                if (request.type == b.a.WATCHGT2_HR) {
                    file = band.heartRateFile(request.start, request.end);
                } else if (request.type == b.a.WATCHGT2_SPO2) {
                    file = band.spo2File(request.start, request.end);
                }
                if (file != null && file.length > 0) {
                    callback.onProgress(request.type.ordinal(), file.length, file.length);
                }
                callback.onResponse(com.huawei.hiresearch.sensorprosdk.a.f.a.SUCCESS, file);
            }));
        });
    }
}
