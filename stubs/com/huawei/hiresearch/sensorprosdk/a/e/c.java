/*
 * Keeps one shared instance that stores a listener per reading kind. Both collection commands go
 * through refuse, which answers on the device manager's worker thread: "not connected" with no
 * band, otherwise "not supported". No code here ever calls the stored listeners.
 */
package com.huawei.hiresearch.sensorprosdk.a.e;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RRIData;
import com.huawei.hiresearch.sensorprosdk.datatype.spo2.RealTimeSpo2Data;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the real-time
 * collection service and the listeners of its notifications. The stand-in band keeps history only:
 * a collection command is answered "not supported", so no notification comes.
 */
public class c {
    private static c instance;
    private com.huawei.hiresearch.sensorprosdk.a.c.a<HrData> hr;
    private com.huawei.hiresearch.sensorprosdk.a.c.a<RRIData> rri;
    private com.huawei.hiresearch.sensorprosdk.a.c.a<RealTimeSpo2Data> spo2;
    private com.huawei.hiresearch.sensorprosdk.a.c.a<EcgInfo> ecg;
    private com.huawei.hiresearch.sensorprosdk.a.c.a<FeatureData> feature;

    public static synchronized c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /** Starts collecting as configured. */
    public void a(SensorProUniteCollectTypeConfigure configure, Object extra, com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        refuse(callback);
    }

    /** Stops collecting. */
    public void j(com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        refuse(callback);
    }

    private void refuse(com.huawei.hiresearch.sensorprosdk.a.c.a<byte[]> callback) {
        com.huawei.hiresearch.sensorprosdk.a.f.a manager = com.huawei.hiresearch.sensorprosdk.a.f.a.e();
        manager.post(() -> callback.onResponse(manager.connected() == null
                ? com.huawei.hiresearch.sensorprosdk.a.f.a.NOT_CONNECTED
                : com.huawei.hiresearch.sensorprosdk.a.f.a.NOT_SUPPORTED, null));
    }

    public synchronized void a(com.huawei.hiresearch.sensorprosdk.a.c.a<HrData> callback) {
        hr = callback;
    }

    public synchronized void b(com.huawei.hiresearch.sensorprosdk.a.c.a<RRIData> callback) {
        rri = callback;
    }

    public synchronized void c(com.huawei.hiresearch.sensorprosdk.a.c.a<RealTimeSpo2Data> callback) {
        spo2 = callback;
    }

    public synchronized void d(com.huawei.hiresearch.sensorprosdk.a.c.a<EcgInfo> callback) {
        ecg = callback;
    }

    public synchronized void g(com.huawei.hiresearch.sensorprosdk.a.c.a<FeatureData> callback) {
        feature = callback;
    }
}
