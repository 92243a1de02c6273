package com.huawei.hiresearch.sensorprosdk.a.f;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;
import com.huawei.hiresearch.sensorprosdk.thread.ThreadManager;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): the SDK's
 * device manager: the wearable it is connected to, the connection state (1 connecting, 2 connected,
 * 3 disconnected, 4 connection failed) and the monitor told of it. Its answers come on the SDK's
 * common thread, scan results on the main thread, and a new monitor's first report on the thread
 * that registers it.
 */
public class a {
    /** Service result codes; the provider turns them into the public ones. */
    public static final int SUCCESS = 100000;
    public static final int NOT_CONNECTED = 100007;
    public static final int NOT_SUPPORTED = 100009;

    private static a instance;
    private Wearable connected;
    private int state = 3;
    private SensorProDeviceStateCallback monitor;
    private Handler worker;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized a e() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** The connected device, or null. */
    public synchronized DeviceInfo h() {
        return connected == null ? null : new DeviceInfo(connected.device.getName(), connected.device.getAddress());
    }

    public synchronized Wearable connected() {
        return connected;
    }

    public synchronized SensorProDeviceInfo info() {
        return connected == null ? new SensorProDeviceInfo(null, null, state)
                : new SensorProDeviceInfo(connected.device.getName(), connected.device.getAddress(), state);
    }

    /** Changes the connection and tells the monitor. */
    public void setState(int newState, Wearable band) {
        SensorProDeviceStateCallback told;
        SensorProDeviceInfo info;
        synchronized (this) {
            state = newState;
            connected = band;
            told = monitor;
            info = info();
        }
        if (told != null) {
            told.onResponse(0, info);
        }
    }

    /** The new monitor is told the current state at once, on the registering thread. */
    public void monitor(SensorProDeviceStateCallback callback) {
        SensorProDeviceInfo info;
        synchronized (this) {
            monitor = callback;
            info = info();
        }
        callback.onResponse(0, info);
    }

    public synchronized void post(Runnable task) {
        if (worker == null || !worker.getLooper().getThread().isAlive()) {
            worker = new Handler(ThreadManager.getInstance().getSensorProCommonThread().getLooper());
        }
        worker.post(task);
    }

    public void postMain(Runnable task) {
        main.post(task);
    }
}
