package com.huawei.hiresearch.sensorprosdk.a.l;

import com.huawei.hiresearch.sensorprosdk.Wearable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the band file
 * transfer. It asks the connected band for the files of a request and passes them on in 20-byte
 * packets, reporting the progress; a kind the band keeps no file of gives an empty file map.
 */
public class b {
    private static final int PACKET = 20;
    private static b instance;

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void a(a request, com.huawei.hiresearch.sensorprosdk.a.c.d callback) {
        com.huawei.hiresearch.sensorprosdk.a.f.a manager = com.huawei.hiresearch.sensorprosdk.a.f.a.e();
        manager.post(() -> {
            Wearable band = manager.connected();
            if (band == null) {
                callback.onResponse(com.huawei.hiresearch.sensorprosdk.a.f.a.NOT_CONNECTED, null);
                return;
            }
            band.transfer(() -> manager.post(() -> {
                Map<String, byte[]> files = new HashMap<>();
                if (request.type == a.a_2.HRFILE) {
                    files.put("rthr_raw_data.bin", band.heartRateFile(request.start, request.end));
                } else if (request.type == a.a_2.OSARaw) {
                    files.put("osa_raw_data.bin", band.spo2File(request.start, request.end));
                }
                int total = 0;
                for (byte[] file : files.values()) {
                    total += file.length;
                }
                for (int done = Math.min(PACKET, total); done > 0; done = done == total ? 0 : Math.min(done + PACKET, total)) {
                    callback.onProgress(request.type.ordinal(), done, total);
                }
                callback.onResponse(com.huawei.hiresearch.sensorprosdk.a.f.a.SUCCESS, files);
            }));
        });
    }
}
