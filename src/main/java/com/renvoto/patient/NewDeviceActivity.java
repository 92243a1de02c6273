/*
 * Shows the two paired Bluetooth devices, called "long" and "short", whose addresses come from
 * SharedPreUtil, with each one's connection state, signal and battery, and lets the user flash a
 * device's light to tell them apart or start re-pairing. loadData reads the stored addresses and
 * calls updateUI for each row. updateUI either shows the connected state or starts a per-address
 * reconnect countdown thread (ConnectRunnable), tracked in threadMap. That thread posts a TIME
 * message each second to MyHandler, which rewrites the row text on the main thread. A receiver
 * registered in onResume and unregistered in onPause handles disconnects, service discovery,
 * battery levels and status codes. onPause interrupts the countdown threads, and onStop switches
 * off any light left on.
 */
package com.renvoto.patient;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.bluetooth.BluetoothWrapper;
import com.renvoto.patient.databinding.ActivityNewDeviceBinding;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class NewDeviceActivity extends BaseBindingActivity implements View.OnClickListener {

    /**
     * Message code for one countdown tick from ConnectRunnable; arg1 carries the seconds left and
     * obj carries the device address.
     */
    public static final int TIME = 3;
    /**
     * Message code that shows the empty-device placeholder. loadData sends it when either stored
     * address is missing, and a CHARACTERISTIC_STATUS_INFO broadcast whose MESSAGE_INFO is 404
     * triggers it too.
     */
    public static final int EMPTY_DEVICE = 404;
    /**
     * Created during field initialisation, so its messages run on the thread that builds the
     * activity. MyHandler keeps only a weak reference, so queued messages do not pin the activity.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new MyHandler(this);
    /**
     * Launch extra. When it equals "MainActivity", the screen closes itself after any re-match
     * result.
     */
    private String action;
    /**
     * Maps a device address to the latest countdown thread started for it. Entries are replaced,
     * never removed. The field is set to null in onDestroy.
     */
    private Map<String, Thread> threadMap;
    String longAddress;
    String shortAddress;
    /**
     * Set by updateUI and the disconnect branch of the receiver. They decide whether a check
     * button toggles the light or acts as a retry.
     */
    private volatile boolean longDeviceConnected;
    private volatile boolean shortDeviceConnected;
    private ActivityNewDeviceBinding newDeviceBinding;
    /**
     * The only request code that onActivityResult reacts to.
     */
    public static final int REQUEST_CODE_REBINDING = 12;
    /**
     * Whether the last light command sent to each device was "on". A countdown tick, the user
     * toggling the light, or onStop resets it.
     */
    private boolean longOn;
    private boolean shortOn;
    /**
     * Launch extra, -1 when absent. finishActivity echoes it back as the result code, and the
     * value 102 also triggers the UPDATE_UI broadcast.
     */
    private int REQUEST_CODE;

    /**
     * Routes countdown ticks and the empty-device signal to the row views, reaching the activity
     * only through a weak reference.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<NewDeviceActivity> weakReference;

        MyHandler(NewDeviceActivity deviceActivity) {
            weakReference = new WeakReference<>(deviceActivity);
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {

            NewDeviceActivity activity = weakReference.get();
            switch (msg.what) {
                case TIME:
                    // The address in obj is compared with the tag that updateUI stored on
                    // longNoticeTv. A match updates the long row; any other address updates the
                    // short row.
                    if (((String) msg.obj).equals(activity.newDeviceBinding.longNoticeTv.getTag())) {
                        // A tick means the device is not connected, so the light flag is cleared.
                        activity.longOn = false;
                        // arg1 counts down from 30 to 1. Ticks 30 to 2 show the remaining count
                        // and hide the button. Tick 1 is the last one, so it shows the failure
                        // text and enables the button as a retry.
                        if (msg.arg1 == 1) {
                            activity.newDeviceBinding.longNoticeTv.setText("连接失败,请检查设备");
                            activity.newDeviceBinding.longCheckTv.setEnabled(true);
                            activity.newDeviceBinding.longCheckTv.setVisibility(View.VISIBLE);
                            activity.newDeviceBinding.longCheckTv.setText("重新连接");
                            activity.newDeviceBinding.longCheckTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_s));
                        } else {
                            activity.newDeviceBinding.longCheckTv.setEnabled(false);
                            activity.newDeviceBinding.longNoticeTv.setText(String.format(Locale.getDefault(), "已断开,正在自动重连%d", msg.arg1));
                            activity.newDeviceBinding.longCheckTv.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        activity.shortOn = false;
                        if (msg.arg1 == 1) {
                            activity.newDeviceBinding.shortNoticeTv.setText("连接失败,请检查设备");
                            activity.newDeviceBinding.shortCheckTv.setEnabled(true);
                            activity.newDeviceBinding.shortCheckTv.setVisibility(View.VISIBLE);
                            activity.newDeviceBinding.shortCheckTv.setText("重新连接");
                            activity.newDeviceBinding.shortCheckTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_s));
                        } else {
                            activity.newDeviceBinding.shortCheckTv.setEnabled(false);
                            activity.newDeviceBinding.shortNoticeTv.setText(String.format(Locale.getDefault(), "已断开,正在自动重连%d", msg.arg1));
                            activity.newDeviceBinding.shortCheckTv.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case EMPTY_DEVICE:
                    activity.newDeviceBinding.emptyRelative.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initView() {

        // Both extras are read before any view work, so onActivityResult and finishActivity can
        // use them later.
        action = getIntent().getStringExtra("action");
        REQUEST_CODE = getIntent().getIntExtra("REQUEST_CODE", -1);
        newDeviceBinding = (ActivityNewDeviceBinding) viewDataBinding;
        newDeviceBinding.baseTitleBar.setTitleName("设备管理");
        newDeviceBinding.baseTitleBar.setRightTv("重新匹配");
        newDeviceBinding.baseTitleBar.setRightTvListener(this);
        // startReconnect reads and writes this map, so it must exist before loadData runs
        // updateUI.
        threadMap = new HashMap<>();

    }

    @Override
    public void setListener() {

        newDeviceBinding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        newDeviceBinding.longCheckTv.setOnClickListener(this);
        newDeviceBinding.shortCheckTv.setOnClickListener(this);
        newDeviceBinding.bindingDeviceBtn.setOnClickListener(this);
        newDeviceBinding.reMatchingBtn.setOnClickListener(this);

    }

    @Override
    public int setViewID() {
        return R.layout.activity_new_device;
    }

    @Override
    public void loadData() {

        // Also called after a successful re-match and after each service-discovered broadcast, so
        // every row is rebuilt from the stored addresses and the service's live state.
        longAddress = SharedPreUtil.getInstance().getLongAddress();
        shortAddress = SharedPreUtil.getInstance().getShortAddress();
        LogUtil.logi(" -longAddress-- " + longAddress + " --shortAddress-- " + shortAddress);
        String shortDeviceName = SharedPreUtil.getInstance().getShortDeviceName();
        String longDeviceName = SharedPreUtil.getInstance().getLongDeviceName();

        // If either address is missing, no row is touched and only the placeholder appears.
        // updateUI calls equals on shortAddress, so it is reached only when both addresses are
        // present.
        if (longAddress == null || shortAddress == null) {
            handler.sendEmptyMessage(EMPTY_DEVICE);
        } else {
            // Each call matches its address against the short row first, then the long row, so the
            // order of these two calls does not matter.
            updateUI(shortAddress, shortDeviceName);
            updateUI(longAddress, longDeviceName);
        }

        // Runs the scan once the main queue is idle. Returning false removes the idle handler, so
        // each loadData call starts exactly one scan.
        Looper.myQueue().addIdleHandler(() -> {
            /*
             * 搜索设备，判断设备是否在线
             * */
            BluetoothWrapper.getInstance(this).scanDevice(true);
            return false;
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.left_image:
                finishActivity();
                break;
            // The title-bar action and both buttons lead to re-pairing. They broadcast UPDATE_UI,
            // disconnect every device, open ReMatchActivity, and then clear both stored addresses.
            case R.id.right_tv:
            case R.id.binding_device_btn:
            case R.id.re_matching_btn:
                sendBroadcast(new Intent(NewTrainFragment.UPDATE_UI));
                BluetoothServiceSingleton.getInstance().blueToothService.disconnectAllDevice();
                Intent intent = new Intent(this, ReMatchActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REBINDING);
                // With the addresses cleared, a later loadData without a new pairing shows the
                // placeholder instead of the rows.
                SharedPreUtil.getInstance().setLongAddress(null, null);
                SharedPreUtil.getInstance().setShortAddress(null, null);

                break;
            case R.id.long_check_tv:
                // While connected, the button toggles the light. It queues the on or off command
                // to the address held in the button's tag and restyles the button to match the new
                // state.
                if (longDeviceConnected) {
                    if (longOn) {
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task((String) v.getTag(), BlueToothService.byteslightOff);
                        newDeviceBinding.longCheckTv.setTextColor(ContextCompat.getColor(this, R.color.gray));
                        newDeviceBinding.longCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_off));
                        longOn = false;
                    } else {
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task((String) v.getTag(), BlueToothService.byteslightOn);
                        newDeviceBinding.longCheckTv.setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
                        newDeviceBinding.longCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_on));
                        longOn = true;
                    }
                    LogUtil.logi("longOn =  " + longOn);

                } else {
                    // While not connected, the button acts as a retry. It shows the searching
                    // text, empties the service's connect queue and resets its static isConnecting
                    // flag; no thread is started here.
                    newDeviceBinding.longNoticeTv.setText("正在搜索设备...");
                    BluetoothServiceSingleton.getInstance().blueToothService.connectQueue.clear();
                    BlueToothService.isConnecting = false;

                }

                break;
            case R.id.short_check_tv:
                if (shortDeviceConnected) {
                    if (shortOn) {
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task((String) v.getTag(), BlueToothService.byteslightOff);
                        newDeviceBinding.shortCheckTv.setTextColor(ContextCompat.getColor(this, R.color.gray));
                        newDeviceBinding.shortCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_off));
                        shortOn = false;
                    } else {
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task((String) v.getTag(), BlueToothService.byteslightOn);
                        newDeviceBinding.shortCheckTv.setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
                        newDeviceBinding.shortCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_on));
                        shortOn = true;
                    }
                    LogUtil.logi("shortOn =  " + shortOn);

                } else {
                    newDeviceBinding.shortNoticeTv.setText("正在搜索设备...");
                    BluetoothServiceSingleton.getInstance().blueToothService.connectQueue.clear();
                    BlueToothService.isConnecting = false;

                }

                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 hides the placeholder and reloads both rows. Result code 21 shows the
        // placeholder. Any other code leaves the UI unchanged.
        if (requestCode == REQUEST_CODE_REBINDING) {
            LogUtil.logi("onActivityResult  " + requestCode + " ----- " + resultCode);
            if (resultCode == 20) {
                newDeviceBinding.emptyRelative.setVisibility(View.GONE);
                loadData();
            } else if (resultCode == 21) {
                newDeviceBinding.emptyRelative.setVisibility(View.VISIBLE);
            }

            // Checked after every re-match result, whatever the code, so a screen opened with that
            // action always closes here.
            if ("MainActivity".equals(action)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onPause checks this field for null before interrupting threads.
        threadMap = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logi("NewDeviceActivity     onResume");
        // The receiver is registered only while the screen is resumed, so broadcasts that arrive
        // while it is paused are not seen.
        registerReceiver(receiver, Util.getIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logi("NewDeviceActivity     onPause");

        // Unregistering here pairs with the registration in onResume; a receiver left registered
        // would keep updating views after the pause.
        unregisterReceiver(receiver);

        // Interrupts every recorded countdown, including threads that have already ended, where
        // the interrupt does nothing. Nothing in onResume restarts them.
        if (threadMap != null) {
            for (String address : threadMap.keySet()) {
                if (threadMap.get(address) != null) {
                    Objects.requireNonNull(threadMap.get(address)).interrupt();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Turns off any light this screen switched on, using the stored addresses, so a device
        // does not stay lit after the screen is left.
        if (longOn) {
            BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task(longAddress, BlueToothService.byteslightOff);
            newDeviceBinding.longCheckTv.setTextColor(ContextCompat.getColor(this, R.color.gray));
            newDeviceBinding.longCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_off));
            longOn = false;
        }
        if (shortOn) {
            BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task(shortAddress, BlueToothService.byteslightOff);
            newDeviceBinding.shortCheckTv.setTextColor(ContextCompat.getColor(this, R.color.gray));
            newDeviceBinding.shortCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_off));
            shortOn = false;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void confirmDevice(BluetoothDevice device, int rssi) {
        LogUtil.logi("NewDeviceActivity   " + device.getName() + "     rssi    " + rssi);

        if (shortAddress != null && shortAddress.equals(device.getAddress())) {

            newDeviceBinding.shortSignal.setVisibility(View.VISIBLE);
            newDeviceBinding.shortSignal.setIndex(rssi);
            newDeviceBinding.shortCheckTv.setVisibility(View.VISIBLE);
            newDeviceBinding.shortCheckTv.setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
            newDeviceBinding.shortCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_on));
            newDeviceBinding.shortCheckTv.setText("重新连接");
            newDeviceBinding.shortNoticeTv.setText("正在连接设备...");
            newDeviceBinding.shortCheckTv.setTag(device.getAddress());

        } else if (longAddress != null && longAddress.equals(device.getAddress())) {


            newDeviceBinding.longSignal.setVisibility(View.VISIBLE);
            newDeviceBinding.longSignal.setIndex(rssi);
            newDeviceBinding.longCheckTv.setVisibility(View.VISIBLE);
            newDeviceBinding.longCheckTv.setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
            newDeviceBinding.longCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_on));
            newDeviceBinding.longCheckTv.setText("重新连接");
            newDeviceBinding.longCheckTv.setTag(device.getAddress());
            newDeviceBinding.longNoticeTv.setText("正在连接设备...");

        }
    }

    /*
     * 更新UI
     * */
    @SuppressLint("SetTextI18n")
    private void updateUI(String deviceAddress, String deviceName) {

        // Tags the row's three views with the address so that MyHandler and the battery broadcast
        // can route by tag. A device counts as connected only if its address is a key in the
        // service's static connectionDevices map.
        if (shortAddress.equals(deviceAddress)) {
            newDeviceBinding.shortSignal.setTag(deviceAddress);
            newDeviceBinding.shortCheckTv.setTag(deviceAddress);
            newDeviceBinding.shortNoticeTv.setTag(deviceAddress);
            newDeviceBinding.shortDeviceId.setText(String.format(Locale.getDefault(), "设备ID：%s", deviceName));

            if (BlueToothService.connectionDevices.containsKey(deviceAddress)) {
                newDeviceBinding.shortCheckTv.setVisibility(View.VISIBLE);
                newDeviceBinding.shortCheckTv.setText("亮灯核对");
                newDeviceBinding.shortCheckTv.setTextColor(ContextCompat.getColor(this, R.color.gray));
                newDeviceBinding.shortCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_off));
                newDeviceBinding.shortCheckTv.setEnabled(true);
                newDeviceBinding.shortNoticeTv.setText("连接状态良好");
                newDeviceBinding.shortNoticeTv.setTextColor(ContextCompat.getColor(this, R.color.device_connected));
                shortDeviceConnected = true;
                newDeviceBinding.shortSignal.setVisibility(View.INVISIBLE);
                // A stored battery value of 0 is taken as "not read yet", so a read is requested.
                // The result arrives later as an ACTION_BATTERY_LEVEL broadcast.
                if (BluetoothUtil.shortBattery == 0) {
                    BluetoothServiceSingleton.getInstance().blueToothService.getBatteryLevelRead(deviceAddress);
                } else {
                    newDeviceBinding.shortBattery.setVisibility(View.VISIBLE);
                    newDeviceBinding.shortBattery.setBatteryLevel(BluetoothUtil.shortBattery);
                }
            } else {
                // Not connected: start the countdown, whose ticks then drive the notice text and
                // the retry button.
                startReconnect(deviceAddress);
                newDeviceBinding.shortNoticeTv.setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
                shortDeviceConnected = false;
            }

        } else if (longAddress.equals(deviceAddress)) {
            newDeviceBinding.longSignal.setTag(deviceAddress);
            newDeviceBinding.longCheckTv.setTag(deviceAddress);
            newDeviceBinding.longNoticeTv.setTag(deviceAddress);
            newDeviceBinding.longDeviceId.setText(String.format(Locale.getDefault(), "设备ID：%s", deviceName));

            if (BlueToothService.connectionDevices.containsKey(deviceAddress)) {
                newDeviceBinding.longCheckTv.setVisibility(View.VISIBLE);
                newDeviceBinding.longCheckTv.setText("亮灯核对");
                newDeviceBinding.longCheckTv.setEnabled(true);
                newDeviceBinding.longCheckTv.setTextColor(ContextCompat.getColor(this, R.color.gray));
                newDeviceBinding.longCheckTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_device_check_bg_off));
                newDeviceBinding.longNoticeTv.setText("连接状态良好");
                newDeviceBinding.longNoticeTv.setTextColor(ContextCompat.getColor(this, R.color.device_connected));
                longDeviceConnected = true;
                newDeviceBinding.longSignal.setVisibility(View.INVISIBLE);
                if (BluetoothUtil.longBattery == 0) {
                    BluetoothServiceSingleton.getInstance().blueToothService.getBatteryLevelRead(deviceAddress);
                } else {
                    newDeviceBinding.longBattery.setVisibility(View.VISIBLE);
                    newDeviceBinding.longBattery.setBatteryLevel(BluetoothUtil.longBattery);
                }
            } else {
                startReconnect(deviceAddress);
                newDeviceBinding.longNoticeTv.setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
                longDeviceConnected = false;
            }
        }

    }

    /*
     * 开启单个线程设备重连
     * */
    private void startReconnect(String deviceAddress) {
        // Keeps at most one live countdown per address. A new thread starts only when none is
        // recorded or the recorded one has ended. For example, a disconnect broadcast during a
        // running countdown changes nothing.
        if (threadMap.get(deviceAddress) == null) {
            LogUtil.logi("NewDeviceActivity     开始重连设备    " + deviceAddress);
            Thread thread = new Thread(new ConnectRunnable(deviceAddress));
            threadMap.put(deviceAddress, thread);
            thread.start();
        } else {
            if (!Objects.requireNonNull(threadMap.get(deviceAddress)).isAlive()) {
                LogUtil.logi("NewDeviceActivity     开始重连设备  =====  " + deviceAddress);
                Thread thread = new Thread(new ConnectRunnable(deviceAddress));
                threadMap.put(deviceAddress, thread);
                thread.start();
            }
        }
    }

    /**
     * 设备重连
     */
    class ConnectRunnable implements Runnable {

        final String address;

        ConnectRunnable(String address) {
            this.address = address;
        }

        @Override
        public void run() {

            // Runs 30 ticks about one second apart, roughly 30 seconds in all, unless it stops
            // early.
            for (int i = 30; i > 0; i--) {

                // Catches an interrupt that lands between sleeps and clears the flag. An interrupt
                // during the sleep is handled by the catch below instead.
                if (Thread.interrupted()) {
                    LogUtil.log("NewDeviceActivity  Thread is interrupted   " + Thread.currentThread().getName());
                    return;
                }

                // Continues only while the service's map holds an explicit false for this address.
                // A missing entry or true ends the loop quietly, without reaching the failure
                // tick.
                Boolean aBoolean = BluetoothServiceSingleton.getInstance().blueToothService.map.get(address);
                if (aBoolean == null || aBoolean) {
                    LogUtil.log("NewDeviceActivity  Thread is stop " + Thread.currentThread().getName());
                    break;
                }

                LogUtil.logw("NewDeviceActivity  Thread    " + i);
                try {
                    // Message.obtain reuses pooled messages. obj carries the address so MyHandler
                    // can pick the row.
                    Message message = Message.obtain();
                    message.what = TIME;
                    message.arg1 = i;
                    message.obj = address;
                    handler.sendMessage(message);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtil.log(e.toString() + "NewDeviceActivity   Thread is interrupted 无需处理次异常" + Thread.currentThread().getName());
                    return;
                }
            }
        }
    }

    /*
     * 广播接收者
     * */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String deviceAddress = intent.getStringExtra("DEVICE_ADDRESS");

            if (action == null) {
                return;
            }
            switch (action) {
                // Resets the matching row to its disconnected look, hiding the button, signal and
                // battery. The countdown is then started for the address even if it matches
                // neither row.
                case "ACTION_GATT_DISCONNECTED":
                    LogUtil.logi("NewDeviceActivity   BroadcastReceiver  设备断开  " + deviceAddress);

                    if (longAddress != null && longAddress.equals(deviceAddress)) {

                        newDeviceBinding.longNoticeTv.setText("已断开,正在自动搜索重连");
                        newDeviceBinding.longNoticeTv.setTextColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
                        newDeviceBinding.longCheckTv.setText("重新连接");
                        newDeviceBinding.longCheckTv.setVisibility(View.INVISIBLE);
                        newDeviceBinding.longCheckTv.setTextColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
                        newDeviceBinding.longCheckTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_device_check_bg_on));
                        longDeviceConnected = false;
                        newDeviceBinding.longSignal.setVisibility(View.INVISIBLE);
                        newDeviceBinding.longBattery.setVisibility(View.INVISIBLE);

                    } else if (shortAddress != null && shortAddress.equals(deviceAddress)) {

                        newDeviceBinding.shortNoticeTv.setText("已断开,正在自动搜索重连");
                        newDeviceBinding.shortNoticeTv.setTextColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
                        newDeviceBinding.shortCheckTv.setText("重新连接");
                        newDeviceBinding.shortCheckTv.setVisibility(View.INVISIBLE);
                        newDeviceBinding.shortCheckTv.setTextColor(ContextCompat.getColor(context, R.color.main_bottom_text_s));
                        newDeviceBinding.shortCheckTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_device_check_bg_on));
                        shortDeviceConnected = false;
                        newDeviceBinding.shortSignal.setVisibility(View.INVISIBLE);
                        newDeviceBinding.shortBattery.setVisibility(View.INVISIBLE);

                    }
                    startReconnect(deviceAddress);

                    break;
                case "SCAN_RESULT_DEVICE":
                    LogUtil.logi("NewDeviceActivity     搜索到的设备  " + deviceAddress);

                    break;
                // The status code becomes the message's what. Only 404 among the handled cases
                // shows the placeholder here, and codes with no case fall through to default.
                case "CHARACTERISTIC_STATUS_INFO":
                    int msgInfo = intent.getIntExtra("MESSAGE_INFO", -1);

                    handler.sendEmptyMessage(msgInfo);
                    break;

                // Stops this address's countdown and rebuilds both rows. The newly connected
                // device is now found in connectionDevices and shown as connected.
                case "ACTION_GATT_SERVICES_DISCOVERED":

                    if (threadMap.get(deviceAddress) != null) {
                        Objects.requireNonNull(threadMap.get(deviceAddress)).interrupt();
                    }
                    loadData();
                    break;

                case "ACTION_BATTERY_LEVEL":

                    // -1 when the extra is missing. The level goes to the row whose notice tag,
                    // set by updateUI, equals the address; other addresses are ignored.
                    int ACTION_BATTERY_LEVEL = intent.getIntExtra("ACTION_BATTERY_LEVEL", -1);

                    if (deviceAddress.equals(newDeviceBinding.longNoticeTv.getTag())) {

                        newDeviceBinding.longBattery.setVisibility(View.VISIBLE);
                        newDeviceBinding.longBattery.setBatteryLevel(ACTION_BATTERY_LEVEL);

                    } else if (deviceAddress.equals(newDeviceBinding.shortNoticeTv.getTag())) {

                        newDeviceBinding.shortBattery.setVisibility(View.VISIBLE);
                        newDeviceBinding.shortBattery.setBatteryLevel(ACTION_BATTERY_LEVEL);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared exit path for the back arrow and the back key. It interrupts all countdowns, returns
     * REQUEST_CODE as the result code, broadcasts UPDATE_UI when that code is 102, and then
     * finishes.
     */
    private void finishActivity() {

        for (String address : threadMap.keySet()) {
            if (threadMap.get(address) != null) {
                Objects.requireNonNull(threadMap.get(address)).interrupt();
            }
        }

        setResult(REQUEST_CODE, new Intent());
        if (REQUEST_CODE == 102) {
            sendBroadcast(new Intent(NewTrainFragment.UPDATE_UI));
        }
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it goes through the same cleanup and result as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
