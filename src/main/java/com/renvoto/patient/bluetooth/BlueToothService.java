/*
 * Manages Bluetooth LE links to several devices at once as a bound Android service, keyed by
 * device address. A connect call opens a GATT link. The shared callback then records it in
 * connectionDevices and starts service discovery. When discovery finishes, the work characteristic
 * is stored and the next address in connectQueue is connected. Every read or write is wrapped in a
 * fresh Thread and run through runTask, nextTask and doRun: the isTaskRunning flag allows one GATT
 * operation at a time, and each GATT callback or failure branch clears it and starts the next
 * queued task. A timer queues a heartbeat write for every connected device, and results leave the
 * service as broadcast Intents.
 */
package com.renvoto.patient.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.bean.StepBean;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * 同一时间接收到多个连接请求的处理
 * */
@SuppressLint({"NewApi", "MissingPermission"})
public class BlueToothService extends Service {

    // Log prefix; the trailing spaces keep it apart from the text concatenated after it.
    public static final String TAG = "BlueToothService      ";

    // Written by onCharacteristicRead for the light characteristic: true only when the first byte
    // read is 1.
    public static volatile boolean lightOn = false;
    // Single-byte values for the light characteristic; putTheCharacteristic32Task compares its
    // value against byteslightOff only to choose its log line.
    public static byte[] byteslightOn = new byte[]{(byte) 0x01};
    public static byte[] byteslightOff = new byte[]{(byte) 0x00};
    // Intent action strings; ACTION_BATTERY_LEVEL also serves as the extra key for the integer
    // battery level.
    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    public static final String ACTION_BATTERY_LEVEL = "ACTION_BATTERY_LEVEL";
    public static final String ACTION_NOSYNCDATE = "ACTION_NOSYNCDATE";
    public static final String CHARACTERISTIC_STATUS_INFO = "CHARACTERISTIC_STATUS_INFO";
    public static final String CONNECTING_DELAY = "CONNECTING_DELAY";
    public static final String ACTION_DATEE_RECIVE_COMPLETED = "ACTION_DATEE_RECIVE_COMPLETED";
    public static final String ACTION_POSTSTEPDATA = "ACTION_POSTSTEPDATA";
    // DEVICE_UPDATE is sent after a version read, carrying DEVICE_ADDRESS and DEVICE_VERSION
    // extras; DEVICE_NAME goes along with the battery broadcast.
    public static final String DEVICE_UPDATE = "DEVICE_UPDATE";
    public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static final String DEVICE_NAME = "DEVICE_NAME";
    public static final String DEVICE_VERSION = "DEVICE_VERSION";
    public static final String ACTION_DISCONNECTED_IN_CONNECTING = "ACTION_DISCONNECTED_IN_CONNECTING";
    public static final String LIGHT_STATUS = "LEVEL_STATUS";
    // Extra key whose value is HANDLE_SUCCESS or HANDLE_FAILED in CHARACTERISTIC_STATUS_INFO
    // broadcasts.
    public static final String CHARACTER_MESSAGE_INFO = "MESSAGE_INFO";
    // Fetched lazily by initialize, connect or disconnectAllDevice, whichever runs first.
    private BluetoothManager mBluetoothManager = null;
    public BluetoothAdapter mBluetoothAdapter = null;
    // Replaced by each startHeartTask call; stopHeartTask cancels only the timer held here.
    private Timer hearTimer;
    public static int count = 0;
    public static int rate = 0;
    // If true when a disconnect callback arrives, the callback clears it and returns before the
    // disconnect broadcast and the rescan, so a deliberate disconnect is not followed by
    // reconnection.
    public volatile boolean isDisConnecting;
    // Cleared when service discovery succeeds.
    public static boolean isTimeOut = false;
    // Static, and set by startSyncStep to the sync send characteristic of syncGatt.
    public static BluetoothGattCharacteristic sendCharacteristic;
    /**
     * 同步
     */
    BluetoothGatt syncGatt;
    // Set true by startSyncStep.
    public boolean isSync;

    //心跳间隔
    public static final int HEART_DELAY = 5000;
    //每次心跳发送的间隔
    public static final int PER_HEART_SECOND = 4000;
    // Written to CURRENT_TYPE by the task builders.
    public static final int DO_WRITE_31 = 0x7A;
    public static final int DO_WRITE_32 = 0x7B;
    public static final int DO_WRITE_50 = 0x7C;
    // Values placed under CHARACTER_MESSAGE_INFO.
    public static final int HANDLE_SUCCESS = 0x3E8;
    public static final int HANDLE_FAILED = 0x3E9;

    // The cast to byte and back to int leaves this value unchanged, because it fits the positive
    // byte range.
    public static final int DO_NOTIFY = (byte) 0x7d;
    // Records the kind of task most recently queued, not the one now running; it is set when the
    // builder is called.
    public int CURRENT_TYPE;

    /**
     * 写数据队列，写了一个数据成功后再发送下一条
     */
    Handler handler;
    // Thread most recently started by doRun.
    private Thread currentTask = null;
    // Gate for the one-at-a-time queue: set by doRun, and cleared by a GATT callback or by a
    // task's failure branch, which then calls nextTask.
    private volatile boolean isTaskRunning = false;
    // Pending tasks in arrival order; each Thread object is created fresh by its builder, so doRun
    // starts each one once.
    private final Queue<Thread> taskQueue = new ConcurrentLinkedQueue<>();
    // Reused by both broadcastUpdate overloads; the DEVICE_ADDRESS extra is overwritten on each
    // send, and flags added earlier remain set.
    private Intent notifyIntent;

    // One callback object is shared by every connectGatt call, so events from all devices arrive
    // here and are told apart by gatt.getDevice().getAddress().
    private final BluetoothGattCallback mGattCallBack = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Runs on every state change, connected or disconnected, before the new state is
            // checked.
            BluetoothWrapper.getInstance(BlueToothService.this).deviceAddress.remove(gatt.getDevice().getAddress());
            LogUtil.logi(TAG + "onConnectionStateChange   Thread Name = " + Thread.currentThread().getName());
            // Only logs which thread delivered the callback.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogUtil.logi(TAG + "是主线程");
            }
            String name = gatt.getDevice().getName();
            // On connect, the device is flagged in map and its gatt is stored; the result of
            // discovery arrives later in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                map.put(gatt.getDevice().getAddress(), true);
                LogUtil.logd(TAG + " 添加到gatt集合 " + name);
                connectionDevices.put(gatt.getDevice().getAddress(), gatt);
                LogUtil.logi(TAG + name + "Connected to GATT server.");
                // discoverServices is called inside the log argument, so discovery starts even
                // though only its boolean result is logged.
                LogUtil.logd(TAG + "Attempting to start service discovery:" + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.log(TAG + "设备 断开" + name + "  address " + gatt.getDevice().getAddress());
                // Every per-address entry is dropped and the gatt closed, so any later task for
                // this address finds no gatt and takes its failure branch, releasing the queue.
                map.put(gatt.getDevice().getAddress(), false);
                connectionDevices.remove(gatt.getDevice().getAddress());
                characteristicMap.remove(gatt.getDevice().getAddress());
                connectQueue.remove(gatt.getDevice().getAddress());
                gatt.close();
                // Cleared so the connect chain is not left waiting on a device that has gone.
                isConnecting = false;
                //主动断开连续设备才不进行回连
                if (isDisConnecting) {
                    LogUtil.log(TAG + "主动 断开设备" + name);
                    isDisConnecting = false;
                    return;
                }
                // The disconnect is broadcast with the address, and a new scan is then started
                // through BluetoothWrapper.
                BlueToothService.this.broadcastUpdate(ACTION_GATT_DISCONNECTED, gatt.getDevice().getAddress());
                //广播发送后 重新扫描设备
                BluetoothWrapper.getInstance(BaseApp.getInstance()).scanDevice(true);
            }
        }

        // Completes a connection; it is reached only after discoverServices was started in
        // onConnectionStateChange.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.logi(TAG + "onServicesDiscovered  Thread Name = " + Thread.currentThread().getName());
            // On success, listeners hear of the discovery before the work characteristic is
            // stored, and the timeout and connecting flags are cleared.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.logd(TAG + "  onServicesDiscovered  成功");
                BlueToothService.this.broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED, gatt.getDevice().getAddress());
                BlueToothService.this.findAndSetService(gatt);
                isTimeOut = false;
                isConnecting = false;
            } else {
                LogUtil.log(TAG + "发现服务失败onServicesDiscovered received: " + status);
            }
            // The task queue is nudged and the connect chain released whatever the discovery
            // status, so a failed discovery still lets the next queued device connect.
            nextTask();
            isConnecting = false;
            // connectQueue is drained only here, so each finished discovery starts at most one
            // further connection; the devices in the queue are therefore connected one after
            // another.
            nextConnectAction();
        }

        // Dispatches on the characteristic UUID: version, battery level or light state. Every
        // path, including a failed status, releases the task gate at the end.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            LogUtil.logi(TAG + "onCharacteristicRead  Thread Name = " + Thread.currentThread().getName());
            String name = gatt.getDevice().getName();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getUuid().toString().equals(DeviceInfo.VERSION_CHAR)) {
                    // The raw bytes go to a hex string and then to text; requireNonNull throws if
                    // the hex conversion yields null.
                    String version = BluetoothUtil.convertHexToString(
                            Objects.requireNonNull(BluetoothUtil.bytesToHexString(characteristic.getValue())));
                    LogUtil.logd(TAG + name + "读取版本号成功" + "    version " + version);
                    Intent intentVersion = new Intent(DEVICE_UPDATE);
                    intentVersion.putExtra(DEVICE_ADDRESS, gatt.getDevice().getAddress());
                    intentVersion.putExtra(DEVICE_VERSION, version);
                    broadcastBattery(intentVersion);
                } else if (characteristic.getUuid().toString().equals(DeviceInfo.BATTERY_LEVEL_UUID)) {
                    // The value is joined to the address with a hyphen, so first byte 87 gives
                    // "<address>-87". The byte is signed, so a raw 0xC8 would appear as -56.
                    BlueToothService.this.broadcastUpdate(ACTION_BATTERY_LEVEL, gatt.getDevice().getAddress() + "-" +
                            (int) characteristic.getValue()[0]);
                    LogUtil.logd(TAG + name + "电量=" + (int) characteristic.getValue()[0]);
                    // Kept per strap, so the device screens show the level without reading again.
                    if (gatt.getDevice().getAddress().equals(SharedPreUtil.getInstance().getLongAddress())) {
                        // The raw byte is stored unconverted, in the slot for whichever saved
                        // strap address matches; other addresses update neither slot.
                        BluetoothUtil.longBattery = characteristic.getValue()[0];
                    } else if (gatt.getDevice().getAddress().equals(SharedPreUtil.getInstance().getShortAddress())) {
                        BluetoothUtil.shortBattery = characteristic.getValue()[0];
                    }
                    // A second ACTION_BATTERY_LEVEL broadcast for the same read, this time with
                    // the level as an int extra plus the address and name, sent as a fresh Intent.
                    Intent intent = new Intent(ACTION_BATTERY_LEVEL);
                    intent.putExtra(ACTION_BATTERY_LEVEL, (int) characteristic.getValue()[0]);
                    intent.putExtra(DEVICE_ADDRESS, gatt.getDevice().getAddress());
                    intent.putExtra(DEVICE_NAME, gatt.getDevice().getName());
                    broadcastBattery(intent);
                } else if (characteristic.getUuid().toString().equals(DeviceInfo.WORKOUTFA_UUID32)) {
                    byte level = characteristic.getValue()[0];
                    LogUtil.logd(TAG + name + "   灯光值    =   " + level);
                    // Any value other than 1 counts as off.
                    if (level == 1) {
                        lightOn = true;
                    } else {
                        lightOn = false;
                    }
                }
            }
            // Released whatever the status, so a failed read does not stall the queue.
            isTaskRunning = false;
            nextTask();
        }

        // Releases the gate on both success and failure; only the light characteristic gets a
        // success log.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            String name = gatt.getDevice().getName();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getUuid().toString().equals(DeviceInfo.WORKOUTFA_UUID32)) {
                    LogUtil.logw(TAG + name + "   onCharacteristicWrite开启或关闭  灯光  成功" + "  "
                            + gatt.getDevice().getAddress() + "---" + gatt.getDevice().getName() +
                            "   value  " + Arrays.toString(characteristic.getValue()));
                } else if (characteristic.getUuid().toString().equals(DeviceInfo.HEART_SYNC)) {
                    // 心跳包写入成功不打印日志
                }
                isTaskRunning = false;
                nextTask();
            } else {
                LogUtil.log(TAG + name + "   onCharacteristicWrite写入失败" + characteristic.getUuid().toString());
                isTaskRunning = false;
                nextTask();
            }
        }

        // Notifications are forwarded as ACTION_DATA_AVAILABLE; the intent carries only the
        // address, not the characteristic's bytes.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BlueToothService.this.broadcastUpdate(characteristic, gatt);
        }

        // Completes the wait that putTheDescriptor or putTheSyncDescriptor leaves open after an
        // accepted writeDescriptor.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            LogUtil.logi(TAG + "onDescriptorWrite  Thread Name = " + Thread.currentThread().getName());
            // The queue is released here whether or not the descriptor write succeeded.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isTaskRunning = false;
                nextTask();


                LogUtil.logi(TAG + gatt.getDevice().getName() + "    onDescriptorWrite写入成功" + gatt.getDevice().getName());

            } else {
                LogUtil.log(TAG + gatt.getDevice().getName() + "    onDescriptorWrite写入失败" + gatt.getDevice().getName());
                isTaskRunning = false;
                nextTask();
            }
        }
    };

    // Creates the shared intent and the main-thread handler, then starts the heartbeat timer
    // before the adapter is obtained. Each call starts another timer and replaces hearTimer.
    // Returns false when no adapter can be obtained.
    public boolean initialize() {
        notifyIntent = new Intent();
        handler = new Handler(Looper.getMainLooper());
        //开启心跳
        startHeartTask();
        if (mBluetoothAdapter == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothManager == null) {
                LogUtil.logw(TAG + "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        if (mBluetoothAdapter == null) {
            LogUtil.logw(TAG + "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    // Static map from address to open gatt, filled on STATE_CONNECTED and emptied on disconnect or
    // closeGatt; every task looks its gatt up here when it runs, not when it is queued.
    public static Map<String, BluetoothGatt> connectionDevices = new ConcurrentHashMap<>();

    // Starts a GATT connection unless the system already reports the address connected over GATT.
    // The result arrives asynchronously in mGattCallBack, which later clears isConnecting.
    public void connect(final String address) {
        isConnecting = true;
        if (mBluetoothAdapter == null) {
            LogUtil.logd(TAG + "BluetoothAdapter not initialized or unspecified address.");
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        List<BluetoothDevice> list = mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAddress().equals(address)) {
                LogUtil.logw(address + " 该设备已连接");
                // The already-connected case clears the flag here, because no callback will follow
                // to do it.
                isConnecting = false;
                return;
            }
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // connect to the GATT server on the device
        currentConnectingCatt = device.connectGatt(this, false, mGattCallBack);
        isConnecting = true;
        // High connection priority is requested only on Lollipop and later, where the call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            currentConnectingCatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
        LogUtil.log(TAG + "Trying to create a new connection. " + device.getName() + "   -------    " + address);
    }

    // Drops stored characteristics and pending tasks, then disconnects every device unless no gatt
    // is registered.
    public void close() {
        if (characteristicMap != null) {
            characteristicMap.clear();
            taskQueue.clear();
        }
        if (connectionDevices != null && connectionDevices.isEmpty()) {
            return;
        }
        disconnectAllDevice();
    }

    // Returns the in-process binder through which clients reach this service object directly.
    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    // Teardown order: connections are closed, then the heartbeat is stopped so no new tasks are
    // queued, then the shared thread pool is shut down.
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        stopHeartTask();
        ThreadPoolManager.getInstance().shutdown();
        LogUtil.log(TAG + "服务解除BleService绑定onUnbind");
        return super.onUnbind(intent);
    }

    private final IBinder mBinder = new LocalBinder();

    // Gives bound clients in the same process a direct reference to the service.
    public class LocalBinder extends Binder {
        public BlueToothService getService() {
            return BlueToothService.this;
        }
    }

    //设备特征值
    public Map<String, BluetoothGattCharacteristic> characteristicMap = new ConcurrentHashMap<>();

    // Called after successful discovery; keeps the QUATERNIONID_UUID05 characteristic of the work
    // service under the device address.
    private void findAndSetService(BluetoothGatt gatt) {
        BluetoothGattService blueToothService = gatt.getService(UUID.fromString(DeviceInfo.WORK_SERVICE_UUID));
        // A device without the work service has no angle characteristic to keep.
        if (blueToothService == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = blueToothService.
                getCharacteristic(UUID.fromString(DeviceInfo.QUATERNIONID_UUID05));
        characteristicMap.put(gatt.getDevice().getAddress(), characteristic);
    }

    /**
     * 同步通道特征值
     */
    BluetoothGattCharacteristic notifyCharacteristic;
    // Set by startSyncStep from the sync service, together with notifyCharacteristic.
    BluetoothGattCharacteristic receiveCharacteristic;

    // Requires address to be in connectionDevices, since getService is called on the looked-up
    // gatt without a null check. Queues two notification setups and then a write of 0x01 to the
    // send characteristic, all on syncGatt and in that order.
    @Deprecated
    public void startSyncStep(String address) {
        final StepBean stepBean = new StepBean();
        stepBean.setSteps(new ArrayList<StepBean.StepsBean>());
        stepBean.setDevice("0");
        isSync = true;
        syncGatt = connectionDevices.get(address);
        BluetoothGattService bluetoothGattService = syncGatt.getService(UUID.fromString(DeviceInfo.SYNC_SERVICE_UUID));
        notifyCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.SYNC_NOTIFY45_UUID));
        sendCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.SYNC_SEND_UUID));
        receiveCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.SYNC_REC46_UUID));
        putTheSyncDescriptor(UUID.fromString(DeviceInfo.SYNC_NOTIFY45_UUID));
        putTheSyncDescriptor(UUID.fromString(DeviceInfo.SYNC_REC46_UUID));
        send43CharaByTask(new byte[]{0x01}, sendCharacteristic);
    }

    // Sent as a global broadcast through sendBroadcast, unlike the sync descriptor statuses, which
    // go through LocalBroadcastManager.
    private void broadcastBattery(final Intent intent) {
        sendBroadcast(intent);
    }

    // Creates the shared intent if initialize has not yet run, then reuses it with the new action
    // and address.
    public void broadcastUpdate(final String action, final String address) {
        if (notifyIntent == null) {
            notifyIntent = new Intent();
        }
        notifyIntent.setAction(action);
        notifyIntent.putExtra(DEVICE_ADDRESS, address);
        sendBroadcast(notifyIntent);
    }

    // Relies on notifyIntent having been created by initialize or an earlier broadcastUpdate.
    // addFlags accumulates on the shared intent, so FLAG_ACTIVITY_NEW_TASK stays set for later
    // sends.
    @SuppressLint("NewApi")
    private void broadcastUpdate(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        notifyIntent.setAction(ACTION_DATA_AVAILABLE);
        notifyIntent.putExtra(DEVICE_ADDRESS, gatt.getDevice().getAddress());
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendBroadcast(notifyIntent);
    }

    // Resets the task queue and the connecting flag; a task thread already started keeps running,
    // and its later callback calls nextTask on an empty queue, which does nothing.
    public void recreateTimer() {
        if (currentTask != null) {
            currentTask = null;
        }
        isTaskRunning = false;
        taskQueue.clear();
        isConnecting = false;
    }

    /**
     * 开启发送心跳包任务 每隔4秒发一次
     */
    public void startHeartTask() {
        LogUtil.logd(TAG + "startHeartTask         开始写心跳包线程");
        // A new Timer, and with it a new timer thread, for each call.
        hearTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Iterates the live key set of a ConcurrentHashMap, which does not throw
                    // ConcurrentModificationException when devices connect or disconnect mid-loop.
                    // Each tick queues one heartbeat task per device, so two connected devices
                    // give two queued writes every tick.
                    Iterator<String> it = connectionDevices.keySet().iterator();
                    while (it.hasNext()) {
                        String nextName = it.next();
                        putTheCharacteristic50Task(nextName, new byte[]{0x01});
                    }
                } catch (Exception e) {
                    // Any exception in a tick is logged, so the timer thread survives and later
                    // ticks still run.
                    LogUtil.log(e.toString());
                }
            }
        };
        //延迟5秒后每隔4秒发一次
        hearTimer.schedule(task, HEART_DELAY, PER_HEART_SECOND);
    }

    // Cancels future ticks; the hearTimer field is left set.
    public void stopHeartTask() {
        if (hearTimer != null) {
            hearTimer.cancel();
        }
    }

    //断开所有设备
    public void disconnectAllDevice() {
        // Only the manager is needed here, for the system's list of connected devices.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        }
        characteristicMap.clear();
        taskQueue.clear();
        connectQueue.clear();
        // Works from a copy of the system's connected-device list. Each close is posted to the
        // main handler, so closeGatt runs on the main thread after this method returns.
        List<BluetoothDevice> list = mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
        List<BluetoothDevice> synchronizedList = new ArrayList<>(list);
        Collections.copy(synchronizedList, list);
        for (final BluetoothDevice device : synchronizedList) {
            if (device != null) {
                handler.post(() -> closeGatt(device.getAddress()));
            }
        }
    }

    // Closes and unregisters the gatt for the address; an unknown address only results in a no-op
    // remove. After close, no disconnect callback cleans up, so the remove here is what clears the
    // entry.
    public void closeGatt(String address) {
        if (connectionDevices.get(address) != null) {
            LogUtil.log(TAG + "closeGatt  " +
                    Objects.requireNonNull(connectionDevices.get(address)).getDevice().getName());
            Objects.requireNonNull(connectionDevices.get(address)).close();
        }
        connectionDevices.remove(address);
    }

    // Writes value 2 to the 33 characteristic directly rather than through the task queue. Success
    // is broadcast as soon as the write is accepted, before onCharacteristicWrite arrives.
    @Deprecated
    public void setCharacteristic33Daily(final String address) {
        Intent intent = new Intent(CHARACTERISTIC_STATUS_INFO);
        BluetoothGatt gatt = connectionDevices.get(address);
        if (gatt != null) {
            BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(DeviceInfo.WORK_SERVICE_UUID));
            if (bluetoothGattService == null) {
                return;
            }
            BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.WORKOUTFA_UUID33));
            if (characteristic == null) {
                isTaskRunning = false;
                intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                sendBroadcast(intent);
                return;
            }
            byte[] value = new byte[1];
            value[0] = 2;
            characteristic.setValue(value);
            if (gatt.writeCharacteristic(characteristic)) {
                isTaskRunning = false;
                nextTask();
                intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_SUCCESS);
                sendBroadcast(intent);
                LogUtil.logd(TAG + "  开启或关闭距离记录33通道成功  ");
            } else {
                isTaskRunning = false;
                intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                sendBroadcast(intent);
                LogUtil.logd(TAG + "  开启或关闭距离记录33通道失败  ");
            }
        } else {
            isTaskRunning = false;
            intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
            sendBroadcast(intent);
        }
    }

    /**
     * 写入43通道  开启同步的任务
     */
    public void send43CharaByTask(final byte[] code, final BluetoothGattCharacteristic characteristic) {
        // Returns silently when there is no sync gatt or characteristic, leaving the queue
        // untouched.
        if (syncGatt == null || characteristic == null) {
            return;
        }
        // Once the write is accepted, onCharacteristicWrite releases the queue.
        runTask(new Thread() {
            @Override
            public void run() {
                characteristic.setValue(code);
                syncGatt.writeCharacteristic(characteristic);
                LogUtil.logd(TAG + "  写入同步task  ");
            }
        });
    }

    /**
     * 开启dmp通知描述符
     */
    public void putTheDescriptor(String address) {
        // Set when the task is queued, not when it runs.
        CURRENT_TYPE = DO_NOTIFY;
        // Enables notifications on the quaternion characteristic: first locally, then by writing
        // the client configuration descriptor. An accepted write leaves the gate closed until
        // onDescriptorWrite.
        Thread task = new Thread() {
            @Override
            public void run() {
                LogUtil.logd(TAG + address + "开始  写入描述");
                BluetoothGatt gatt = connectionDevices.get(address);
                if (gatt != null) {
                    BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(DeviceInfo.WORK_SERVICE_UUID));
                    if (bluetoothGattService == null) {
                        isTaskRunning = false;
                        nextTask();
                        LogUtil.log(TAG + "  写入描述  失败 bluetoothGattService == null");
                        return;
                    }
                    BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.QUATERNIONID_UUID05));
                    if (characteristic == null) {
                        isTaskRunning = false;
                        nextTask();
                        LogUtil.log(TAG + "  写入描述  失败characteristic == null");
                        return;
                    }
                    // setCharacteristicNotification only turns on local delivery; the descriptor
                    // write is what asks the device to send notifications.
                    if (gatt.setCharacteristicNotification(characteristic, true)) {
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(DeviceInfo.CLIENT_CHARACTERISTIC_CONFIG));
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            if (gatt.writeDescriptor(descriptor)) {
                                LogUtil.logi(TAG + "  写入描述Descriptor  成功 ");
                            } else {
                                LogUtil.log(TAG + " 写入描述失败  然后再次写入一次");
                                // One retry; only if it also fails is the gate released here,
                                // since no callback will come.
                                if (!gatt.writeDescriptor(descriptor)) {
                                    isTaskRunning = false;
                                    nextTask();
                                }
                            }
                        } else {
                            isTaskRunning = false;
                            nextTask();
                            LogUtil.log(TAG + "  写入描述  失败 descriptor == null");
                        }
                    } else {
                        isTaskRunning = false;
                        nextTask();
                        LogUtil.log(TAG + "  写入描述 设置特性 失败 ");
                    }
                } else {
                    isTaskRunning = false;
                    nextTask();
                    LogUtil.log(TAG + "putTheDescriptor  写入描述task  失败 gatt == null");
                }
            }
        };
        // Thread names carry the address so queue logs show which device each task targets.
        task.setName("    writeDescriptor " + address);
        runTask(task);
    }

    /**
     * 同步通道监听
     */
    @Deprecated
    public void putTheSyncDescriptor(final UUID uuid) {
        // Every branch clears isTaskRunning without calling nextTask. The next queued task
        // therefore starts only when something else calls nextTask, such as onDescriptorWrite
        // after an accepted write.
        runTask(new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(CHARACTERISTIC_STATUS_INFO);
                if (syncGatt != null) {
                    BluetoothGattService bluetoothGattService = syncGatt.getService(UUID.fromString(DeviceInfo.SYNC_SERVICE_UUID));
                    if (bluetoothGattService == null) {
                        isTaskRunning = false;
                        intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                        LocalBroadcastManager.getInstance(BlueToothService.this).sendBroadcast(intent);
                        LogUtil.log(TAG + "  写入描述task  失败 bluetoothGattService == null");
                        return;
                    }
                    BluetoothGattCharacteristic characteristic = bluetoothGattService.getCharacteristic(uuid);
                    if (characteristic == null) {
                        isTaskRunning = false;
                        intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                        LocalBroadcastManager.getInstance(BlueToothService.this).sendBroadcast(intent);
                        LogUtil.log(TAG + "  写入描述task  失败characteristic == null");
                        return;
                    }
                    if (syncGatt.setCharacteristicNotification(characteristic, true)) {
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(DeviceInfo.CLIENT_CHARACTERISTIC_CONFIG));
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // Success is broadcast once the write is accepted, before the
                            // descriptor callback confirms it.
                            if (syncGatt.writeDescriptor(descriptor)) {
                                LogUtil.logi(TAG + "  写入描述task  成功");
                                isTaskRunning = false;
                                intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_SUCCESS);
                                LocalBroadcastManager.getInstance(BlueToothService.this).sendBroadcast(intent);
                            } else {
                                isTaskRunning = false;
                                intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                                LocalBroadcastManager.getInstance(BlueToothService.this).sendBroadcast(intent);
                                LogUtil.log(TAG + "  写入描述task  失败");
                            }
                        } else {
                            isTaskRunning = false;
                            intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                            LocalBroadcastManager.getInstance(BlueToothService.this).sendBroadcast(intent);
                            LogUtil.log(TAG + "  写入描述task  失败 descriptor = null");
                        }
                    } else {
                        isTaskRunning = false;
                        intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                        LocalBroadcastManager.getInstance(BlueToothService.this).sendBroadcast(intent);
                        LogUtil.log(TAG + "  写入描述task  失败 设置特性失败");
                    }
                } else {
                    isTaskRunning = false;
                    intent.putExtra(CHARACTER_MESSAGE_INFO, HANDLE_FAILED);
                    LocalBroadcastManager.getInstance(BlueToothService.this).sendBroadcast(intent);
                    LogUtil.log(TAG + "  写入描述task  失败 gett == null");
                }
            }
        });
    }

    /**
     * 写入31通道特征值  开启或关闭蓝牙传输
     */
    public void putTheCharacteristic31Task(final String address, final byte[] value) {
        // Writes the given value to characteristic 31 of the device's work service; an accepted
        // write waits for onCharacteristicWrite to release the queue.
        CURRENT_TYPE = DO_WRITE_31;
        Thread task = new Thread() {
            @Override
            public void run() {
                LogUtil.logi(TAG + "putTheCharacteristic31Task  address == " + address);
                BluetoothGatt gatt = connectionDevices.get(address);
                if (gatt != null) {
                    BluetoothGattService bluetoothGattService = connectionDevices.get(address).getService(UUID.fromString(DeviceInfo.WORK_SERVICE_UUID));
                    if (bluetoothGattService == null) {
                        isTaskRunning = false;
                        nextTask();
                        LogUtil.log(TAG + "开启或关闭蓝牙传输 失败 bluetoothGattService==null");
                        return;
                    }
                    BluetoothGattCharacteristic characteristic31 = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.WORKOUTFA_UUID31));
                    if (characteristic31 != null) {
                        characteristic31.setValue(value);
                        boolean result = gatt.writeCharacteristic(characteristic31);
                        if (result) {
                            LogUtil.logi(TAG + "开启或关闭蓝牙传输 成功  31 通道");
                        } else {
                            LogUtil.log(TAG + "开启或关闭蓝牙传输 失败 再写入一次  31 通道");
                            // One retry; a second rejection releases the gate here because no
                            // write callback will follow.
                            if (!gatt.writeCharacteristic(characteristic31)) {
                                isTaskRunning = false;
                                nextTask();
                            }
                        }
                    } else {
                        LogUtil.log(TAG + "开启或关闭蓝牙传输 失败 characteristic==null");
                        isTaskRunning = false;
                        nextTask();
                    }
                } else {
                    LogUtil.log(TAG + "开启或关闭蓝牙传输 失败 gatt==null");
                    // With no gatt for the address, every registered address is logged for
                    // comparison.
                    Iterator<String> it = connectionDevices.keySet().iterator();
                    while (it.hasNext()) {
                        String nextName = it.next();
                        LogUtil.log(TAG + "adddd = " + nextName);
                    }
                    isTaskRunning = false;
                    nextTask();
                }
            }
        };
        task.setName("31通道    " + address);
        runTask(task);
    }

    /**
     * 写入32通道特征值   开关灯   32通道    00 灯关闭    01 灯开启
     */
    public void putTheCharacteristic32Task(final String address, final byte[] value) {
        // Writes the light value to characteristic 32; unlike the 31 task, a rejected write is not
        // retried.
        CURRENT_TYPE = DO_WRITE_32;
        Thread task = new Thread() {
            @Override
            public void run() {
                LogUtil.logw(TAG + "开灯灯光设备地址为address---" + address + "---");
                BluetoothGatt gatt = connectionDevices.get(address);
                if (gatt != null) {
                    BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(DeviceInfo.WORK_SERVICE_UUID));
                    if (bluetoothGattService == null) {
                        isTaskRunning = false;
                        nextTask();
                        LogUtil.log(TAG + "灯的明暗task 失败 bluetoothGattService==null");
                        return;
                    }
                    // The comparison only chooses the log line; any other value is written
                    // unchanged.
                    if (Arrays.equals(value, byteslightOff)) {
                        LogUtil.logi(TAG + "关闭设备灯光gatt==  00" + gatt.getDevice().getName());
                    } else {
                        LogUtil.logi(TAG + "开启设备灯光gatt==  01" + gatt.getDevice().getName());
                    }
                    BluetoothGattCharacteristic characteristic32 = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.WORKOUTFA_UUID32));
                    if (characteristic32 != null) {
                        characteristic32.setValue(value);
                        if (gatt.writeCharacteristic(characteristic32)) {
                            LogUtil.logw(TAG + " 开关灯 写入成功");
                        } else {
                            isTaskRunning = false;
                            nextTask();
                            LogUtil.log(TAG + "开关灯 写入失败");
                        }
                    } else {
                        LogUtil.log(TAG + "开启或关闭设备灯光characteristic=null  失败");
                        isTaskRunning = false;
                        nextTask();
                    }
                } else {
                    isTaskRunning = false;
                    nextTask();
                    LogUtil.log(TAG + "开启或关闭设备灯光 gatt =  null");
                }
            }
        };
        task.setName("开关灯 " + address);
        runTask(task);
    }

    /**
     * 开启心跳task
     */
    public void putTheCharacteristic50Task(final String address, final byte[] bytes) {
        // Queued once per device on each heartbeat tick. A failed lookup or a rejected write
        // releases the gate at once; an accepted write holds it until onCharacteristicWrite.
        CURRENT_TYPE = DO_WRITE_50;
        Thread task = new Thread() {
            @Override
            public void run() {
                BluetoothGatt gatt = connectionDevices.get(address);
                if (gatt != null) {
                    BluetoothGattService bluetoothGattService = gatt.getService(UUID.fromString(DeviceInfo.WORK_SERVICE_UUID));
                    if (bluetoothGattService == null) {
                        isTaskRunning = false;
                        nextTask();
                        LogUtil.logd(TAG + " address  写入心跳包失败 bluetoothGattService = null" + " address " + address);
                        return;
                    }
                    BluetoothGattCharacteristic characteristic50 = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.HEART_SYNC));
                    if (characteristic50 != null) {
                        characteristic50.setValue(bytes);
                        if (!gatt.writeCharacteristic(characteristic50)) {
                            isTaskRunning = false;
                            nextTask();
                            LogUtil.log(TAG + "   写入心跳包失败     " + address);
                        }
                    } else {
                        isTaskRunning = false;
                        nextTask();
                        LogUtil.log(TAG + "   写入心跳包失败 " + "characteristic = null ");
                    }
                } else {
                    LogUtil.log(TAG + "   写入心跳包失败 " + "gatt = null ");
                    isTaskRunning = false;
                    nextTask();
                }

            }
        };
        task.setName("写入心跳包       " + address);
        runTask(task);
    }

    // Holds the gate while sleeping 500 ms on the task thread before reading. The result arrives
    // in onCharacteristicRead, which broadcasts the level and releases the queue.
    public void getBatteryLevelRead(final String address) {
        Thread task = new Thread() {
            @Override
            public void run() {
                if (connectionDevices.containsKey(address)) {
                    BluetoothGatt bluetoothGatt = connectionDevices.get(address);
                    if (bluetoothGatt != null) {
                        LogUtil.logi(TAG + "读取" + bluetoothGatt.getDevice().getName() + "的电量");
                        try {
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(UUID.fromString(DeviceInfo.BATTERY_SERVICE_UUID));
                        if (bluetoothGattService != null) {
                            BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(UUID.fromString(DeviceInfo.BATTERY_LEVEL_UUID));
                            if (bluetoothGattCharacteristic != null) {
                                bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
                            } else {
                                isTaskRunning = false;
                                nextTask();
                            }
                        } else {
                            isTaskRunning = false;
                            nextTask();
                        }
                    } else {
                        LogUtil.log(TAG + "   读取电量 gatt = null ");
                        isTaskRunning = false;
                        nextTask();
                    }
                } else {
                    isTaskRunning = false;
                    nextTask();
                    LogUtil.log(TAG + "   读取电量 connectionDevices.containsKey false ");
                }
            }
        };
        task.setName("读取电量   ");
        runTask(task);
    }

    // Issues the version read. The thread then sleeps 500 ms while the gate stays held, and an
    // interrupt during that sleep releases the queue.
    public void getDeviceVersion(final String address) {
        Thread task = new Thread() {
            @Override
            public void run() {
                LogUtil.logi(TAG + "       读取设备版本信息");
                BluetoothGatt bluetoothGatt = connectionDevices.get(address);
                if (bluetoothGatt != null) {
                    BluetoothGattService blueToothService = bluetoothGatt.getService(UUID.fromString(DeviceInfo.VERSION_SERVICE));
                    if (blueToothService != null) {
                        BluetoothGattCharacteristic characteristic = blueToothService.getCharacteristic(UUID.fromString(DeviceInfo.VERSION_CHAR));
                        if (characteristic != null) {
                            // A rejected read releases the gate now; an accepted one is released
                            // by onCharacteristicRead.
                            if (!bluetoothGatt.readCharacteristic(characteristic)) {
                                isTaskRunning = false;
                                nextTask();
                            }
                        } else {
                            isTaskRunning = false;
                            nextTask();
                        }
                    } else {
                        LogUtil.logi(TAG + "读取设备版本信息 blueToothService == null");
                        isTaskRunning = false;
                        nextTask();
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        isTaskRunning = false;
                        nextTask();
                        e.printStackTrace();
                        LogUtil.log(TAG + "读取设备版本信息 " + e.toString());
                    }
                } else {
                    isTaskRunning = false;
                    nextTask();
                    LogUtil.log(TAG + "bluetoothGatt == null 设备断开有可能");
                }
            }
        };
        task.setName("读取版本号    ");
        runTask(task);
    }


    /**
     * 运行自己定义的一个任务队列
     */
    private synchronized void runTask(Thread task) {
        LogUtil.logd(TAG + "taskQueue.size()===" + taskQueue.size() + "    task.getName()  " + task.getName());
        // A task starts at once only when nothing is queued and nothing is running; otherwise it
        // joins the tail, so order is kept. With devices A and B on a heartbeat tick, A starts and
        // B waits until A's write callback calls nextTask.
        if (taskQueue.isEmpty() && !isTaskRunning) {
            doRun(task);
        } else {
            taskQueue.add(task);
        }
    }

    /**
     * 下一个任务
     */
    public synchronized void nextTask() {
        // Does nothing while a task holds the gate or the queue is empty. It is synchronized with
        // runTask because it is called from GATT callback threads and task threads.
        if (!taskQueue.isEmpty() && !isTaskRunning) {
            doRun(taskQueue.poll());
        }
    }

    /**
     * 执行
     */
    private synchronized void doRun(Thread task) {
        // The gate is set before the thread starts, so a runTask call racing with this one queues
        // instead of starting a second task.
        currentTask = task;
        isTaskRunning = true;
        currentTask.start();
    }

    //手动加入所有设备 连接队列 进行依次连接
    public Queue<String> connectQueue = new ConcurrentLinkedQueue<>();

    // Does not add to connectQueue; it posts connect for the address to the main thread, so a
    // connection requested here starts without waiting for an earlier discovery to finish.
    public synchronized void addConnectQueue(String address) {
        handler.post(()->connect(address));
    }

    // The gatt returned by the latest connectGatt call.
    public BluetoothGatt currentConnectingCatt;

    // Static flag set while a connection attempt is in progress, and cleared by discovery,
    // disconnect, the already-connected case or recreateTimer.
    public volatile static boolean isConnecting = false;

    //连接队列中的下一个设备
    private synchronized void nextConnectAction() {
        // Polls one address and connects it; an empty queue ends the chain.
        LogUtil.log(TAG + "nextConnectAction  连接队列长度 === " + connectQueue.size());
        if (!connectQueue.isEmpty()) {
            connect(connectQueue.poll());
        }
    }

    // Last known connection state per address: true on connect, false on disconnect. This class
    // only overwrites entries and never removes them.
    public volatile Map<String, Boolean> map = Collections.synchronizedMap(new HashMap<>());

}
