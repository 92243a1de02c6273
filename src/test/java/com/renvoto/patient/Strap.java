package com.renvoto.patient;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.bluetooth.BluetoothWrapper;
import com.renvoto.patient.bluetooth.DeviceInfo;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.ThreadPoolManager;

import android.content.DialogInterface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays an nSmart angle strap through Robolectric's Bluetooth shadows: it advertises, accepts GATT
 * connections (the link comes up on the main looper, as a real link answers later), offers the
 * work, battery, version and sync services, answers reads from its battery level and firmware
 * version, and sends quaternion notifications. Also the few helpers the strap tests share.
 */
class Strap {
    final BluetoothDevice device;
    final int battery;
    final String firmware;
    BluetoothGatt gatt;
    private final BluetoothGattService work, batteryService, version, sync;

    Strap(String address, String name, int battery, String firmware) {
        this.battery = battery;
        this.firmware = firmware;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        work = service(DeviceInfo.WORK_SERVICE_UUID);
        notifying(work, DeviceInfo.QUATERNIONID_UUID05);
        for (String uuid : new String[]{DeviceInfo.WORKOUTFA_UUID31, DeviceInfo.WORKOUTFA_UUID32,
                DeviceInfo.WORKOUTFA_UUID33, DeviceInfo.HEART_SYNC}) {
            work.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(uuid),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        batteryService = service(DeviceInfo.BATTERY_SERVICE_UUID);
        readable(batteryService, DeviceInfo.BATTERY_LEVEL_UUID).setValue(new byte[]{(byte) battery});
        version = service(DeviceInfo.VERSION_SERVICE);
        readable(version, DeviceInfo.VERSION_CHAR).setValue(firmware.getBytes(StandardCharsets.US_ASCII));
        sync = service(DeviceInfo.SYNC_SERVICE_UUID);
        sync.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(DeviceInfo.SYNC_SEND_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifying(sync, DeviceInfo.SYNC_NOTIFY45_UUID);
        notifying(sync, DeviceInfo.SYNC_REC46_UUID);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Switches the phone's Bluetooth on. */
    static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
    }

    /** Starts advertising: running scans (both APIs) see it now, later scans when they start. */
    void advertise(int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(device, null, rssi, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        // Its light is off until a phone linked to it switches it on.
        work.getCharacteristic(UUID.fromString(DeviceInfo.WORKOUTFA_UUID32)).setValue(new byte[]{0});
        for (BluetoothGattService service : new BluetoothGattService[]{work, batteryService, version, sync}) {
            shadowOf(newGatt).addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadowOf(newGatt).allowCharacteristicNotification(c);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(newGatt).getGattCallback()
                .onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** Drops the link, as a strap that is switched off or out of range. */
    void dropLink() {
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Sends one quaternion frame for the strap tilted by degrees about its Y axis (bytes 4 to 19:
     * W, X, Y, Z as little-endian floats), then lets the app handle it, angle calculation included.
     */
    void tilt(float degrees) {
        double half = Math.toRadians(degrees) / 2;
        ByteBuffer frame = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(0).putFloat((float) Math.cos(half)).putFloat(0f).putFloat((float) Math.sin(half)).putFloat(0f);
        BluetoothGattCharacteristic quaternion = work.getCharacteristic(UUID.fromString(DeviceInfo.QUATERNIONID_UUID05));
        quaternion.setValue(frame.array());
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        callback.onCharacteristicChanged(gatt, quaternion);
        idle();
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadPoolManager.getInstance(), "threadPoolExecutor");
        if (pool != null) {
            // Done when the pool's tasks have run and what they posted to the main thread too.
            waitFor(() -> idle(pool) && shadowOf(Looper.getMainLooper()).isIdle());
        }
    }

    /**
     * True when the pool has no task queued or running: every worker waits for work. (The pool's
     * task counts miss a task that a worker has just taken or been started with.)
     */
    private static boolean idle(ThreadPoolExecutor pool) {
        if (!pool.getQueue().isEmpty() || pool.getActiveCount() > 0) {
            return false;
        }
        ReentrantLock lock = ReflectionHelpers.getField(pool, "mainLock");
        lock.lock();
        try {
            for (Object worker : ReflectionHelpers.<Collection<?>>getField(pool, "workers")) {
                Thread.State state = ReflectionHelpers.<Thread>getField(worker, "thread").getState();
                if (state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
                    return false;
                }
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    /** True while the light the app switches (fa32) is on. */
    boolean lightOn() {
        return Arrays.equals(value(work, DeviceInfo.WORKOUTFA_UUID32), new byte[]{1});
    }

    /** The last value the app wrote to a characteristic of the work or sync service. */
    byte[] written(String uuid) {
        byte[] value = value(work, uuid);
        return value != null ? value : value(sync, uuid);
    }

    /** True when the app subscribed to the characteristic's notifications. */
    boolean subscribed(String uuid) {
        BluetoothGattService service = work.getCharacteristic(UUID.fromString(uuid)) != null ? work : sync;
        BluetoothGattDescriptor ccc = service.getCharacteristic(UUID.fromString(uuid))
                .getDescriptor(UUID.fromString(DeviceInfo.CLIENT_CHARACTERISTIC_CONFIG));
        return Arrays.equals(ccc.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    private static byte[] value(BluetoothGattService service, String uuid) {
        BluetoothGattCharacteristic c = service.getCharacteristic(UUID.fromString(uuid));
        return c == null ? null : c.getValue();
    }

    private static BluetoothGattService service(String uuid) {
        return new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    private static BluetoothGattCharacteristic readable(BluetoothGattService service, String uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(c);
        return c;
    }

    private static void notifying(BluetoothGattService service, String uuid) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(DeviceInfo.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(c);
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (HTTP answers and strap threads are real). */
    static void waitFor(BooleanSupplier condition) {
        AppTest.waitUntil(condition);
    }

    /**
     * Lets bindService hand out the strap service (Robolectric binds nothing by itself), as the
     * system does for the home screen's binding; and lets MediaPlayer open the app's sounds and
     * videos (as one-second media: Robolectric's player knows no media by itself).
     */
    static void offerService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        BlueToothService service = Robolectric.setupService(BlueToothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BlueToothService.class),
                service.onBind(null));
    }

    /**
     * Drops the strap state that outlives a test in Robolectric's sandbox (a phone starts each
     * launch in a new process): the bound service and its heartbeat, the links, the scanner
     * wrapper, and the firmware information.
     */
    static void dropState() {
        BlueToothService service = BluetoothServiceSingleton.getInstance().blueToothService;
        if (service != null) {
            service.stopHeartTask();
        }
        BluetoothServiceSingleton.getInstance().blueToothService = null;
        ReflectionHelpers.setStaticField(HomeActivity.class, "bleClients", 0);
        ReflectionHelpers.setStaticField(BluetoothWrapper.class, "instance", null);
        BlueToothService.connectionDevices.clear();
        BlueToothService.isConnecting = false;
        // The pool that the last strap service shut down would drop the next frame.
        ReflectionHelpers.setStaticField(ThreadPoolManager.class, "instance", null);
        BluetoothUtil.longBattery = 0;
        BluetoothUtil.shortBattery = 0;
        Constant.DEVICE_LATEST_VERSION = null;
        Constant.UPDATE_DEVICE_FILE_URL = null;
        Constant.DEVICE_UPDATE_FILE_NAME = null;
        Constant.width = 0;
        Constant.height = 0;
    }

    /** The last AlertDialog shown (progress dialogs aside), or null. */
    static android.support.v7.app.AlertDialog latestDialog() {
        android.support.v7.app.AlertDialog latest = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                latest = (android.support.v7.app.AlertDialog) dialog;
            }
        }
        return latest;
    }

    static void confirm() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Strap.idle();
    }
}
