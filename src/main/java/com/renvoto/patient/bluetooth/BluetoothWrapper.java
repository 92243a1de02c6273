/*
 * Scans for Bluetooth LE devices whose name contains "nSmart" and records each address once in
 * deviceAddress. Each new device goes to an optional listener and out as an app broadcast. It is
 * also queued for connection when it matches the stored long or short address. getInstance builds
 * one shared instance from the first context. scanDevice(true) starts a scan and scanDevice(false)
 * stops it: API 21+ uses BluetoothLeScanner, older versions use the adapter's LeScanCallback.
 * startConnectDelay runs a separate countdown thread that broadcasts a timeout unless
 * stopDelayThread interrupts it first.
 */
package com.renvoto.patient.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BluetoothWrapper{
    private static volatile BluetoothWrapper instance = null;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set true on each start and false on each stop, even a stop made while Bluetooth is
     * unavailable.
     */
    private volatile boolean scanning;
    /**
     * Replaced by a new callback on every start, so a stop only halts the scan begun by the most
     * recent start.
     */
    ScanCallback scanCallback;
    /**
     * Fetched from the adapter on first use and reused afterwards.
     */
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Addresses already reported during the current scan, checked with contains before offer so
     * each device is reported once; cleared at every start request.
     */
    public ConcurrentLinkedQueue<String> deviceAddress;

    /**
     * startConnectDelay only replaces this when it is null or no longer alive, so at most one
     * countdown it started is running.
     */
    private Thread delayThread;

    public static final String SCAN_RESULT_DEVICE = "SCAN_RESULT_DEVICE";
    public static final String SCAN_DELAY_TIME = "SCAN_DELAY_TIME";
    public static final String SCAN_OR_CONNECT_TIME_OUT = "SCAN_OR_CONNECT_TIME_OUT";

    /**
     * Countdown length in seconds: the countdown sleeps 1000 ms per step, so 15 gives about 15 s
     * before the timeout broadcast.
     */
    public int delayTime = 15;

    private BluetoothWrapper() {
    }

    public BluetoothWrapper(Context context) {
        deviceAddress = new ConcurrentLinkedQueue<>();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    private DevicesResultInterface devicesResultInterface;

    public void setDevicesResultInterface(DevicesResultInterface devicesResultInterface) {
        this.devicesResultInterface = devicesResultInterface;
    }

    /**
     * Double-checked locking creates the instance once; the context is used only on that first
     * call and ignored on later calls.
     */
    public static BluetoothWrapper getInstance(Context context){
        if (instance == null) {
            synchronized (BluetoothWrapper.class) {
                if (instance == null) {
                    instance = new BluetoothWrapper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 搜索设备
     *
     * @param flag true / false
     */
    public void scanDevice(boolean flag) {
        // With Bluetooth unavailable nothing is started or stopped; a stop request still clears
        // scanning.
        if (isBluetoothAvailable()) {
            // A start while already scanning starts no second scan: it only empties the seen list,
            // so every matching device is reported again.
            if (scanning && flag) {
                deviceAddress.clear();
                return ;
            }
            if (flag) {
                scanning = true;
                deviceAddress.clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ScanSettings scanSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .build();
                    scanCallback = new ScanCallback() {
                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            if (result == null || result.getDevice() == null) {
                                return;
                            }
                            String name =  result.getDevice().getName();
                            // A device with a null name is skipped, as is any address already in
                            // deviceAddress.
                            if (name != null && name.contains("nSmart") && !deviceAddress.contains(result.getDevice().getAddress())) {
                                LogUtil.logi("   ScanCallback  搜索到的设备 "+ result.getDevice().getName() +"     rssi    "+ result.getRssi() +"    uuid    "+ result.getDevice() +"     Thread  === "+ Thread.currentThread().getName());

                                deviceAddress.offer(result.getDevice().getAddress());

                                if (devicesResultInterface != null) {
                                    devicesResultInterface.deviceResult(result.getDevice(), result.getRssi());
                                }

                                sendScanResultDeviceBroadcast(result.getDevice());
                            }
                        };

                        @Override
                        public void onBatchScanResults(List<ScanResult> results) {
                            super.onBatchScanResults(results);
                        };

                        @Override
                        public void onScanFailed(int errorCode) {
                            super.onScanFailed(errorCode);
                            LogUtil.logi("onScanResult   onScanFailed   errorCode"+ errorCode);
                        };
                    };
                    // On the first start the scanner is fetched from the adapter; later starts
                    // reuse it with the new callback.
                    if (bluetoothLeScanner == null) {
                        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                        bluetoothLeScanner.startScan(null, scanSettings, scanCallback);
                    }else{
                        bluetoothLeScanner.startScan(null, scanSettings, scanCallback);
                    }
                    LogUtil.logi("   bluetoothLeScanner.startScan    scanCallback");
                } else {
                    // Pre-21 path: mLeScanCallback applies the same name filter and
                    // de-duplication.
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                    LogUtil.logi("   bluetoothLeScanner.startScan    mLeScanCallback");
                }
            } else {
                scanning = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (bluetoothLeScanner == null) {
                        bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    }
                    // stopScan is called only while the adapter is on; otherwise the stop just
                    // clears the flag and logs.
                    if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                        bluetoothLeScanner.stopScan(scanCallback);
                    }
                    LogUtil.logw("BluetoothWrapper   bluetoothLeScanner.stopScan    停止搜索设备");
                } else {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }
        } else {
            if (!flag) {
                scanning = false;
            }
            LogUtil.log("BluetoothAdapter   蓝牙处于不可用状态");
        }

    }

    /**
     * Same filtering and reporting as onScanResult, used by the pre-21 scan path.
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> {
                    if (device != null && device.getName() != null && device.getName().contains("nSmart") && !deviceAddress.contains(device.getAddress())) {
                        deviceAddress.offer(device.getAddress());
                        if (devicesResultInterface != null) {
                            devicesResultInterface.deviceResult(device, rssi);
                        }
                        sendScanResultDeviceBroadcast(device);
                    }
    };

    /**
     * Reads the default adapter, not mBluetoothAdapter, and is true only when it is both enabled
     * and in STATE_ON.
     */
    public boolean isBluetoothAvailable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        LogUtil.logi("BluetoothWrapper   bluetoothAdapter.getState()    "+ bluetoothAdapter.getState());
        return (bluetoothAdapter.isEnabled() && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON);
    }

    /**
     * 发送需要连接接的设备
     * @param device
     */
    private void sendScanResultDeviceBroadcast(BluetoothDevice device){
        // Receivers of SCAN_RESULT_DEVICE get the address under DEVICE_ADDRESS and the name under
        // DEVICE_NAME.
        Intent intent = new Intent(SCAN_RESULT_DEVICE);
        intent.putExtra("DEVICE_ADDRESS", device.getAddress());
        intent.putExtra("DEVICE_NAME", device.getName());
        BaseApp.getInstance().sendBroadcast(intent);

        String longAddress = SharedPreUtil.getInstance().getLongAddress();
        String shortAddress = SharedPreUtil.getInstance().getShortAddress();
        // The long address is checked first, so if both stored addresses equal the device's, it is
        // queued only once. Example: an address that equals only the stored short address queues
        // the short one.
        if (device.getAddress().equals(longAddress)) {
            BluetoothServiceSingleton.getInstance().blueToothService.addConnectQueue(longAddress);
        }else if (device.getAddress().equals(shortAddress)) {
            BluetoothServiceSingleton.getInstance().blueToothService.addConnectQueue(shortAddress);
        }
    }

    /**
     * If the previous countdown is still alive this does nothing, so the countdown is not
     * restarted.
     */
    public void startConnectDelay(){
        if (delayThread == null) {
            delayThread = new Thread(new DelayConnectRunnable());
            delayThread.start();
            LogUtil.logi("startConnectDelay 11");
        } else if (!delayThread.isAlive()) {
            LogUtil.logi("startConnectDelay 22");
            delayThread = new Thread(new DelayConnectRunnable());
            delayThread.start();
        }
    }

    /**
     * The interrupted countdown returns without sending the timeout broadcast.
     */
    public void stopDelayThread(){
        if (delayThread != null) {
            delayThread.interrupt();
        }
    }

    class DelayConnectRunnable implements Runnable{
        @Override
        public void run() {
            // The interrupt flag is checked before each sleep, and an interrupt during a sleep
            // raises InterruptedException; both paths return. With delayTime 15 there are 15
            // one-second sleeps. delayTime is read on each pass, so changing it mid-countdown
            // changes the length.
            for (int i = 0; i < delayTime; i++) {
                LogUtil.logi("startConnectDelay i   ====   "+i);
                if(Thread.interrupted()){
                    LogUtil.log("BluetoothWrapper  DelayConnectRunnable interrupted");
                    return;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtil.log(e.toString()+" BluetoothWrapper  DelayConnectRunnable interrupted");
                    return;
                }
            }

            // Reached only when every step completed without an interrupt.
            BaseApp.getInstance().sendBroadcast(new Intent(SCAN_OR_CONNECT_TIME_OUT));
        }
    }

    /**
     * Receives each newly found matching device with its signal strength from the scan.
     */
    public interface DevicesResultInterface {
        void deviceResult(BluetoothDevice bluetoothDevice, int rssi);
    }

}
