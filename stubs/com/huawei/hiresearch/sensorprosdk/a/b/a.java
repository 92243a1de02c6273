package com.huawei.hiresearch.sensorprosdk.a.b;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo;

import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the atrial
 * (heart rhythm) measuring service. The stand-in band has no such measurement: a start or stop
 * command is answered "not supported".
 */
public class a {
    private static a instance;
    private com.huawei.hiresearch.sensorprosdk.a.c.a<List<AtrialDataInfo>> notification;

    public static synchronized a e() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public synchronized void a(com.huawei.hiresearch.sensorprosdk.a.c.a<List<AtrialDataInfo>> callback) {
        notification = callback;
    }

    /** 1 starts measuring, 2 stops it. */
    public void b(int command, com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        com.huawei.hiresearch.sensorprosdk.a.f.a manager = com.huawei.hiresearch.sensorprosdk.a.f.a.e();
        manager.post(() -> callback.onResponse(manager.connected() == null
                ? com.huawei.hiresearch.sensorprosdk.a.f.a.NOT_CONNECTED
                : com.huawei.hiresearch.sensorprosdk.a.f.a.NOT_SUPPORTED, null));
    }

    /** Whether a wearable is connected to ask. */
    public boolean c() {
        return com.huawei.hiresearch.sensorprosdk.a.f.a.e().connected() != null;
    }
}
