package com.huawei.hiresearch.sensorprosdk.provider;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.Wearable;
import com.huawei.hiresearch.sensorprosdk.a.f.a;
import com.huawei.hiresearch.sensorprosdk.common.utils.CheckUtils;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SupportVersion;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei SensorPro SDK (the wearable's phone-side SDK, not served): finds
 * wearables, connects to one, reads its battery and unpairs it.
 */
public class DeviceProvider {
    private Object scan;

    /**
     * Reports the switched-on wearables of the given item type, then the end of the scan, through
     * the Bluetooth of the context the SDK was set up with.
     */
    public void scanDevice(int deviceType, SensorProDeviceDiscoverCallback callback) {
        Context context = SensorApplication.getContext();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            a.e().postMain(() -> callback.onFailure(120007));
            return;
        }
        Object thisScan = new Object();
        synchronized (this) {
            scan = thisScan;
        }
        List<BluetoothDevice> found = new ArrayList<>();
        for (Wearable band : Wearable.nearby()) {
            SupportVersion support = CheckUtils.getSupport(context, band.device.getName());
            if (support != null && support.getDeviceItemType() == deviceType) {
                found.add(band.device);
            }
        }
        for (BluetoothDevice device : found) {
            a.e().postMain(() -> {
                if (scanning(thisScan)) {
                    callback.onDeviceDiscovered(device);
                }
            });
        }
        a.e().postMain(() -> {
            if (scanning(thisScan)) {
                synchronized (this) {
                    scan = null;
                }
                callback.onDeviceDiscoveryFinished();
            } else {
                callback.onDeviceDiscoveryCanceled();
            }
        });
    }

    private synchronized boolean scanning(Object thisScan) {
        return scan == thisScan;
    }

    public synchronized void cancelBTDeviceDiscovery() {
        scan = null;
    }

    /** Connects to the wearable with the device's address if it is switched on within reach. */
    public void connectBTDevice(BluetoothDevice device, SensorProCallback<String> callback) {
        a.e().post(() -> {
            a.e().setState(1, null);
            for (Wearable band : Wearable.nearby()) {
                if (band.device.getAddress().equals(device.getAddress())) {
                    a.e().setState(2, band);
                    callback.onResponse(0, device.getAddress());
                    return;
                }
            }
            a.e().setState(4, null);
            callback.onResponse(120010, null);
        });
    }

    /** The monitor is told the current state at once and every change after. */
    public void registerStateMonitor(SensorProDeviceStateCallback callback) {
        a.e().monitor(callback);
    }

    public void getBattery(SensorProCallback<Integer> callback) {
        a.e().post(() -> {
            Wearable band = a.e().connected();
            if (band == null) {
                callback.onResponse(120007, null);
            } else {
                callback.onResponse(0, band.battery);
            }
        });
    }

    /** Unpairs the connected wearable named by the info (by its address, or its name without). */
    public void removeBTDevice(SensorProDeviceInfo deviceInfo, SensorProCallback<String> callback) {
        a.e().post(() -> {
            Wearable band = a.e().connected();
            boolean same = band != null && (deviceInfo.getDeviceIdentify() != null
                    ? deviceInfo.getDeviceIdentify().equals(band.device.getAddress())
                    : band.device.getName() != null && band.device.getName().equals(deviceInfo.getDeviceName()));
            if (!same) {
                callback.onResponse(120003, null);
                return;
            }
            a.e().setState(3, null);
            callback.onResponse(0, band.device.getAddress());
        });
    }
}
