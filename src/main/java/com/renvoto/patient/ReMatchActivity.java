/*
 * Guides the user through pairing two Bluetooth devices in turn, first the long-strap one and then
 * the short-strap one, saving each address and name through SharedPreUtil. loadData clears the
 * stored device table and starts a scan. The broadcast receiver reacts to scan results, GATT
 * events and timeouts, and the Bluetooth work it triggers runs through messages to MyHandler. A
 * scan result connects to the address at the head of BluetoothWrapper.deviceAddress, and once
 * services are discovered the bind and change buttons appear and the device is told to light up.
 * Backing out clears both saved addresses, disconnects all devices and returns BINDING_CANCLE;
 * binding the short strap returns BINDING_OK.
 */
package com.renvoto.patient;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothWrapper;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.databinding.ActivityReMatchBinding;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;

import java.lang.ref.WeakReference;

public class ReMatchActivity extends BaseBindingActivity implements View.OnClickListener {

    private ActivityReMatchBinding reMatchBinding;
    /**
     * A disconnect falls back to a fresh scan, so losing the device puts the screen back into
     * searching. "ACTION_GATT_CONNECTED" does nothing; the buttons wait for service discovery.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String deviceAddress = intent.getStringExtra("DEVICE_ADDRESS");
            if ("ACTION_GATT_CONNECTED".equals(action)) {

            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {

                sendMessage(SCAN_DEVICE, null);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                disMissDialog();
                reMatchBinding.bindingDeviceBtn.setVisibility(View.VISIBLE);
                reMatchBinding.changeDeviceBtn.setVisibility(View.VISIBLE);
                LogUtil.logw("ReMatchActivity   设备 " + deviceAddress + " 连接成功");
                // Lighting the connected device lets the user check whether it is the one on the
                // expected strap before pressing bind.
                sendMessage(TURN_ON, deviceAddress);
            } else if ("SCAN_RESULT_DEVICE".equals(action)) {
                // Stops the delay that the SCAN_DEVICE message starts with startConnectDelay,
                // since a device has now been found.
                BluetoothWrapper.getInstance(ReMatchActivity.this).stopDelayThread();
                connectDeviceByone();
            } else if ("SCAN_OR_CONNECT_TIME_OUT".equals(action)) {
                showNoDevices();
            }
        }
    };
    private String currentAddress;
    /**
     * Allows only the first "SCAN_RESULT_DEVICE" broadcast after each SCAN_DEVICE message to start
     * a connection; MyHandler sets it back to true on every new scan.
     */
    private volatile boolean firstConnecting = true;
    private AlertDialog noDevicedialog;
    private final Handler handler = new MyHandler(this);
    /**
     * Moves from 0 to 1 only on the first bind click and is never set back, so a second pairing
     * needs a new activity.
     */
    private int step = 0;  // 0: 处于长绑带阶段  1： 处于短绑带阶段
    private static final int TURN_ON = 11;
    private static final int TURN_OFF = 12;
    private static final int SCAN_DEVICE = 400;
    private static final int BEGIN_CONNECTING_DEVICE = 500;
    public static final int BINDING_OK = 20;
    public static final int BINDING_CANCLE = 21;

    @Override
    public int setViewID() {
        return R.layout.activity_re_match;
    }

    @Override
    public void initView() {
        LogUtil.logi("ReMatchActivity       initView()");
        reMatchBinding = (ActivityReMatchBinding) viewDataBinding;
        reMatchBinding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
        reMatchBinding.baseTitleBar.setTitleName("设备管理");
    }

    @Override
    public void setListener() {
        reMatchBinding.changeDeviceBtn.setOnClickListener(this);
        reMatchBinding.bindingDeviceBtn.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // A null where clause deletes every row, so no earlier device record survives into this
        // pairing.
        DatabaseManager.getInstance().openDatabase().delete(SQLiteHelper.TABLE_DEVICE, null, null);
        DatabaseManager.getInstance().closeDatabase();
        BluetoothWrapper.getInstance(this).scanDevice(true);
        // The scan is started here and again by the SCAN_DEVICE message, which also resets
        // firstConnecting and shows the progress bar.
        sendMessage(SCAN_DEVICE, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finishActivity();
                break;
            case R.id.change_device_btn:
                // The current link is closed before any other device is tried.
                BluetoothServiceSingleton.getInstance().blueToothService.closeGatt(currentAddress);
                if (BluetoothWrapper.getInstance(this).deviceAddress.size() > 0) {
                    showProgressBar(ReMatchActivity.this, "设备连接中...");
                    Message message = Message.obtain();
                    message.obj = BluetoothWrapper.getInstance(this).deviceAddress.peek();
                    message.what = BEGIN_CONNECTING_DEVICE;
                    // The reconnect runs 2000 ms after the old GATT is closed; it sets
                    // currentAddress to whatever peek() returned at click time.
                    handler.sendMessageDelayed(message, 2000);
                } else {
                    sendMessage(SCAN_DEVICE, null);
                }
                break;
            case R.id.binding_device_btn:
                if (step == 0) {
                    // currentAddress is the address last used by BEGIN_CONNECTING_DEVICE; the bind
                    // button becomes visible only after services were discovered on a connection.
                    BluetoothDevice bluetoothDevice = BluetoothServiceSingleton.getInstance().blueToothService.mBluetoothAdapter.getRemoteDevice(currentAddress);
                    SharedPreUtil.getInstance().setLongAddress(bluetoothDevice.getAddress(), bluetoothDevice.getName());
                    sendMessage(TURN_OFF, currentAddress);

                    // Highlights step two in the progress header to match step = 1.
                    reMatchBinding.topTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.device_number_bg));
                    reMatchBinding.topTextTwo.setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
                    step = 1;
                    reMatchBinding.tieTv.setText("设备绑定：短绑带");
                    reMatchBinding.tieInfoTv.setText("1、若短绑带上的设备已灯亮，请点击“绑定”\n2、若短绑带上的设备不亮，请点击“变更设备”，直到短绑带的设备灯亮为止");
                    // Connects at once to the head of deviceAddress if it has entries; otherwise
                    // starts a new scan.
                    if (BluetoothWrapper.getInstance(this).deviceAddress.size() != 0) {
                        showProgressBar(ReMatchActivity.this, "开始连接...");
                        sendMessage(BEGIN_CONNECTING_DEVICE, BluetoothWrapper.getInstance(this).deviceAddress.peek());
                    } else {
                        sendMessage(SCAN_DEVICE, null);
                    }
                } else if (step == 1) {
                    BluetoothDevice bluetoothDevice = BluetoothServiceSingleton.getInstance().blueToothService.mBluetoothAdapter.getRemoteDevice(currentAddress);
                    SharedPreUtil.getInstance().setShortAddress(bluetoothDevice.getAddress(), bluetoothDevice.getName());
                    sendMessage(TURN_OFF, currentAddress);
                    // Step 1 saves the short-strap device; the dialog's confirm button is the only
                    // path to BINDING_OK.
                    showBindingCompleted();
                }
                break;

            default:
                break;
        }
    }

    private void showBindingCompleted() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("绑定完成")
                .setMessage("如果您没有再次拆分绑带与勤动设备，则无需再次绑定")
                .setPositiveButton("确认", (di, i) -> {
                    // Drops queued scan, connect or light messages so none runs after the result
                    // is set.
                    handler.removeCallbacksAndMessages(null);
                    di.dismiss();
                    setResult(BINDING_OK);
                    finish();
                })
                .create();
        // Showing a dialog on a finishing activity would fail with a window error, so it is
        // skipped.
        if (!isFinishing()) {
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so broadcasts are handled only while the
        // activity is in the foreground.
        registerReceiver(receiver, Util.getIntentFilter());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning and the scan delay stop on pause.
        BluetoothWrapper.getInstance(this).scanDevice(false);
        BluetoothWrapper.getInstance(this).stopDelayThread();
        unregisterReceiver(receiver);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private synchronized void connectDeviceByone() {
        LogUtil.logi("ReMatchActivity    第一次连接设备 " + firstConnecting);
        if (firstConnecting) {
            firstConnecting = false;
            // A scan result that arrives while the "no devices" dialog is up dismisses it.
            if (noDevicedialog != null) {
                noDevicedialog.dismiss();
            }
            // With an empty deviceAddress nothing connects, and firstConnecting stays false until
            // the next SCAN_DEVICE message.
            if (BluetoothWrapper.getInstance(this).deviceAddress.size() > 0) {
                showProgressBar(ReMatchActivity.this, "开始连接...");
                Message message = Message.obtain();
                message.what = BEGIN_CONNECTING_DEVICE;
                message.obj = BluetoothWrapper.getInstance(this).deviceAddress.peek();
                handler.sendMessage(message);
            }
        }
    }

    /**
     * obj is only ever a device address or null; the message is handled by MyHandler.
     */
    private void sendMessage(int what, String obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Static, holding the activity through a WeakReference, so messages still queued do not keep a
     * finished activity alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ReMatchActivity> weakReference;

        MyHandler(ReMatchActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReMatchActivity activity = weakReference.get();
            switch (msg.what) {
                case TURN_ON:
                    // Queues a write of byteslightOn to the device whose address is in msg.obj.
                    BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task((String) msg.obj, BlueToothService.byteslightOn);
                    break;
                case TURN_OFF:
                    BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task((String) msg.obj, BlueToothService.byteslightOff);
                    break;
                case BEGIN_CONNECTING_DEVICE:
                    // This is the only place currentAddress is assigned; the bind and change
                    // clicks read it later.
                    activity.currentAddress = (String) msg.obj;
                    BluetoothServiceSingleton.getInstance().blueToothService.connect(activity.currentAddress);
                    break;
                case SCAN_DEVICE: {
                    activity.firstConnecting = true;
                    BluetoothWrapper.getInstance(activity).scanDevice(true);
                    activity.showProgressBar(activity, "设备搜索中...");
                    BluetoothWrapper.getInstance(activity).startConnectDelay();
                    break;
                }
            }
        }
    }

    /**
     * Called on the "SCAN_OR_CONNECT_TIME_OUT" broadcast. Confirm starts a new scan, and cancel
     * leaves the same way the back key does.
     */
    private void showNoDevices() {
        disMissDialog();
        noDevicedialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("搜不到可用设备，是否重新搜索？")
                .setPositiveButton("确认", (di, i) -> {
                    di.dismiss();
                    sendMessage(SCAN_DEVICE, null);
                })
                .setNegativeButton("取消", (di, i) -> {
                    di.dismiss();
                    finishActivity();
                })
                .create();
        if (!isFinishing()) {
            noDevicedialog.setCancelable(false);
            noDevicedialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
        // Both saved addresses are cleared even after step 0, so a half-finished pairing is not
        // kept.
        SharedPreUtil.getInstance().setShortAddress(null, null);
        SharedPreUtil.getInstance().setLongAddress(null, null);
        sendBroadcast(new Intent(NewTrainFragment.UPDATE_UI));
        // Pending messages are removed before disconnecting, so a queued connect or scan cannot
        // open a link again afterwards.
        handler.removeCallbacksAndMessages(null);
        BluetoothServiceSingleton.getInstance().blueToothService.disconnectAllDevice();
        setResult(BINDING_CANCLE, new Intent());
        finish();
    }
}
