/*
 * Lists the Bluetooth LE devices saved in the local device table as configured rows, and nearby
 * unconfigured devices found by scanning, and lets the user connect, delete or mark one as daily.
 * Database work runs on plain worker threads, which post numbered messages to MyHandler; the
 * handler builds and moves SideSlipView rows on the main thread. Scan callbacks feed confimDevice,
 * which adds unconfigured rows. A broadcast receiver follows connection events, and when a new
 * device finishes service discovery it saves a table row and moves the device's view to the
 * configured list. The address-keyed view maps, the free body-part list and the touch-blocking
 * flag are shared by all of these paths.
 */
package com.renvoto.patient;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.DeviceConfig;
import com.renvoto.patient.bean.UpdeUrlBean;
import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.interfaces.OnSideSkipListener;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.SideSlipView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备管理
 */
@Deprecated
public class DeviceActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {
    /**
     * 初始化设备列表状态
     */
    public static final int INIT_STATUS = 0;
    /**
     * 删除设备后更新设备列表
     */
    public static final int DELETE_UPDATE = 1;
    /**
     * 更新设备日常配置设备列表状态
     */
    public static final int SET_DAILY = 2;
    /**
     * 已配置设备连接成功
     */
    public static final int CONFIG_DEVICE_CONNECTED = 3;
    /**
     * 设备列表状态空
     */
    public static final int EMPTY_DEVICE_VIEW = 4;
    /**
     * 添加未配置设备
     */
    public static final int ADD_UNBINDING_VIEW = 5;
    /**
     * 未配置的已连接配置完成,将设备从未配置列表挪到已配置列表
     */
    public static final int INSERT_UNBINDING_VIEW = 6;
    /**
     * 设备断开连接
     */
    public static final int DEVICE_DISCONNECTED = 7;
    /**
     * 移除未配置设备
     */
    public static final int STATUS_REMOVE_UNBINDING_DEVICE = 12;
    /**
     * Prefix for every log line from this screen; the trailing spaces keep the message apart from
     * the tag.
     */
    public static String TAG = "DeviceActivity      ";
    /**
     * Spins the title bar's right image through one full turn in 1000 ms each time a rescan is
     * requested.
     */
    private ObjectAnimator objectAnimator;
    private BaseTitleBar titleBar;
    private TextView emptyTV;
    private LinearLayout bindingLinear, unBindingLinear;
    /**
     * Rows for scanned devices that have no table row, keyed by Bluetooth address; a row moves out
     * of here into bindingMap once that device connects and is saved.
     */
    private Map<String, SideSlipView> unBindingMap;
    /**
     * Rows for devices read from the table, keyed by address; INIT_STATUS reuses an existing
     * entry, so reloading the table never adds a second row for the same address.
     */
    private Map<String, SideSlipView> bindingMap;
    /**
     * One shared layout-params object for every row: full width, content height, and a 2-pixel top
     * margin.
     */
    LinearLayout.LayoutParams p;
    /**
     * 是否能touch事件
     */
    private boolean isCanTouch = true;
    /**
     * 当前选择部位的本地id
     */
    private int localId = 0;
    /**
     * 初始化部位Map
     */
    private Map<Integer, String> allBodyIndex;
    /**
     * Labels shown in the body-part dialog, rebuilt from allBodyIndex.values() after every change,
     * so the dialog's selected index always refers to this list.
     */
    private List<String> items;
    /**
     * Label last picked in the dialog; on confirm it is matched back to its key in allBodyIndex to
     * set localId.
     */
    private String currentPosition;
    /**
     * 要删除的设备的本地id
     */
    private int deleteLocalId;

    /**
     * Holds the last latest-firmware response passed to showView.
     */
    UpdeUrlBean updeUrlBean;

    /**
     * Connection timeout in milliseconds (20 s); the delayed checks posted after connect use it.
     */
    private int DAILY_TIME = 20000;

    @Override
    public int setViewID() {
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The service may not exist yet, so its timer is recreated only when it is present.
        if (BluetoothServiceSingleton.getInstance().blueToothService != null) {
            BluetoothServiceSingleton.getInstance().blueToothService.recreateTimer();
        }
        return R.layout.activity_device;
    }

    @Override
    public void initView() {
        //初始化蓝牙
        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        unBindingMap = new ArrayMap<>();
        bindingMap = new ArrayMap<>();
        allBodyIndex = new HashMap<>(); //初始化所有部位的记录
        items = new ArrayList<>();
        // Keys 1 to 10 are the local_id values stored in the device table; a key is removed while
        // a device occupies that part and put back when that device is deleted, so the dialog only
        // offers free parts.
        allBodyIndex.put(1, "右上臂");
        allBodyIndex.put(2, "左上臂");
        allBodyIndex.put(3, "右手腕");
        allBodyIndex.put(4, "左手腕");
        allBodyIndex.put(5, "右大腿");
        allBodyIndex.put(6, "左大腿");
        allBodyIndex.put(7, "右脚踝");
        allBodyIndex.put(8, "左脚踝");
        allBodyIndex.put(9, "右脚背");
        allBodyIndex.put(10, "左脚背");
        // The list was just created, so this clear has no effect; the same clear-and-refill step
        // recurs wherever allBodyIndex changes.
        items.clear();
        for (String value : allBodyIndex.values()) {
            items.add(value);
        }


        p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the gap between rows is 2 px whatever the screen density.
        p.setMargins(0, 2, 0, 0);
        titleBar = rootView.findViewById(R.id.base_actionar);
        titleBar.setTitleName("设备管理");
        titleBar.setRightImageListener(this, R.mipmap.sync);
        titleBar.setLeftImageListener(this, R.mipmap.top_back);

        emptyTV = rootView.findViewById(R.id.empty_text);
        bindingLinear = rootView.findViewById(R.id.binding_device_linear);
        unBindingLinear = rootView.findViewById(R.id.unbinding_device_linear);
        objectAnimator = ObjectAnimator.ofFloat(titleBar.getRightImage(), "rotation", 0f, 360f).setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // The straps' latest firmware, which MainActivity compares the read versions against.
        new LoadDataPresenter(this).getData(Url.GET_NEW_VERSION_URL, null, UpdeUrlBean.class);
    }

    @Override
    public void setListener() {
        // The filter comes from Util; only the actions tested in receiver have any effect.
        // onDestroy unregisters it.
        registerReceiver(receiver, Util.getIntentFilter());
    }


    /**
     * Reads the row's local id before deleting, because the worker thread in
     * deleteDeviceFromDataBase passes deleteLocalId back to the handler so that body part becomes
     * free again. A live GATT connection is closed first.
     */
    private void deleteDeviceFromConnected(final String address) {
        deleteLocalId = bindingMap.get(address).getLocal_id();
        if (BlueToothService.connectionDevices.get(address) != null) {
            BluetoothServiceSingleton.getInstance().blueToothService.closeGatt(address);
        }
        deleteDeviceFromDataBase(address);
    }

    /**
     * 从数据库删除设备
     *
     * @param deviceAddress 设备地址
     */
    private void deleteDeviceFromDataBase(final String deviceAddress) {
        // The delete runs off the main thread. The handler message is sent whether or not a row
        // matched, so the list is refreshed either way; obj carries the address and arg1 the local
        // id.
        new Thread() {
            @Override
            public void run() {
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                int i = db.delete(SQLiteHelper.TABLE_DEVICE, "device_address=?", new String[]{deviceAddress});
                DatabaseManager.getInstance().closeDatabase();
                if (i > 0) {
                    LogUtil.logi(TAG + "数据库删除成功" + deviceAddress);
                }//发出通知更新界面
                Message msg = handler.obtainMessage();
                msg.obj = deviceAddress;
                msg.what = DELETE_UPDATE; //删除连接中的设备后更新本地界面
                msg.arg1 = deleteLocalId;
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * 未联网绑定设备
     *
     * @param address
     */
    private void showLocalPart(final String address) {
        // Three cases: an already connected configured device is ignored, a configured device is
        // reconnected directly, and an unconfigured device first needs a body part from the
        // dialog.
        if (address == null) {
            return;
        }
        //已经连接的无需再连
        if (bindingMap.get(address) != null && bindingMap.get(address).isConnected()) {
            LogUtil.logi(TAG + "设备已连接无需再连");
            return;
        }
        //有绑定设备后直接连接,没有绑定设备先绑定
        if (bindingMap.containsKey(address)) {
            LogUtil.logi(TAG + "已绑定设备连接" + address);
            BluetoothServiceSingleton.getInstance().blueToothService.connect(address);
            //设置连接超时,超时连接失败
            final SideSlipView view = bindingMap.get(address);
            if (view != null) {
                view.getProgressBar().setVisibility(View.VISIBLE);
                //超时未连接上,则取消进度条loading
                handler.postDelayed(() -> {
                    if (!BlueToothService.connectionDevices.containsKey(address)) {
                        view.setConnected(false);
                        view.getProgressBar().setVisibility(View.GONE);
                        Toast.makeText(DeviceActivity.this, "连接失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }, DAILY_TIME);

            }
        } else {

            // Matches the dialog's initial choice (index 0), so confirming without touching the
            // list picks the first free part.
            currentPosition = items.get(0);
            AlertDialog alertDialog = new AlertDialog.Builder(DeviceActivity.this).setTitle("请选择部位").setSingleChoiceItems(items.toArray(new String[items.size()]), 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogUtil.logi(TAG + items.get(which));
                    currentPosition = items.get(which);
                }
            }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Turns the picked label back into its key. For example, if the user picks the
                    // label stored under key 4, localId becomes 4. If no value matches, localId
                    // keeps its previous value.
                    for (int i : allBodyIndex.keySet()) {
                        if (currentPosition.equals(allBodyIndex.get(i))) {
                            localId = i;
                            break;
                        }
                    }

                    //进行连接
                    connectBleDevice(address);
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            alertDialog.show();
        }
    }


    /**
     * 设置日常配置
     *
     * @param address
     */
    private void setDailyDeviceFromDataBase(final String address) {
        // The characteristic write to the device is issued first; the table update follows on a
        // worker thread.
        BluetoothServiceSingleton.getInstance().blueToothService.setCharacteristic33Daily(address);
        new Thread() {
            @Override
            public void run() {
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                /**首先全部恢复为非日常**/
                ContentValues values1 = new ContentValues();
                values1.put("is_daily", 0);
                // Clearing every daily flag before setting the chosen one leaves at most one daily
                // device. For example, with devices A (daily) and B, choosing B sets A to 0 and B
                // to 1.
                db.update(SQLiteHelper.TABLE_DEVICE, values1, " is_daily=?", new String[]{"1"});
                //然后再置位
                ContentValues values = new ContentValues();
                values.put("is_daily", 1);
                int i = db.update(SQLiteHelper.TABLE_DEVICE, values, " device_address=?", new String[]{address});
                if (i > 0) {
                    // The reload via SET_DAILY happens only when the chosen address matched a row.
                    handler.sendEmptyMessage(SET_DAILY);
                }
                DatabaseManager.getInstance().closeDatabase();
            }
        }.start();
    }

    /**
     * 数据库查询已配置设备信息
     */
    @Override
    public void loadData() {
        new Thread() {
            @Override
            public void run() {
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                // The columns are read by position (1 name, 2 address, 3 local_id, 4 is_daily, 5
                // is_ignore, 6 is_binding), the same order the receiver's insert uses, so these
                // indexes depend on the table's column order.
                Cursor cursor = db.rawQuery("select * from table_device", new String[]{});
                // Each row becomes its own INIT_STATUS message; an empty table sends a single
                // EMPTY_DEVICE_VIEW instead. Views already shown are not cleared, and the handler
                // updates them by address.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String address = cursor.getString(2);
                        int local_id = cursor.getInt(3);
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("device_name", cursor.getString(1));
                        bundle.putInt("local_id", local_id);
                        bundle.putString("address", address);
                        LogUtil.logi(TAG + "数据库数据设备地址名字" + cursor.getString(1) + "    local_id= " + local_id);
                        if (cursor.getInt(4) == 0) {
                            bundle.putBoolean("is_daily", false);
                        } else {
                            bundle.putBoolean("is_daily", true);
                        }
                        if (cursor.getInt(5) == 0) {
                            bundle.putBoolean("is_ignore", false);
                        } else {
                            bundle.putBoolean("is_ignore", true);
                        }
                        if (cursor.getInt(6) == 0) {
                            bundle.putBoolean("is_binding", false);
                        } else {
                            bundle.putBoolean("is_binding", true);
                        }
                        message.setData(bundle);
                        message.what = INIT_STATUS;
                        handler.sendMessage(message);
                    }
                } else {
                    //设置界面为空
                    handler.sendEmptyMessage(EMPTY_DEVICE_VIEW);
                }
                cursor.close();
                DatabaseManager.getInstance().closeDatabase();
            }
        }.start();
    }

    /**
     * Scan callback for devices below Lollipop. Only devices whose advertised name contains the
     * fixed marker string reach confimDevice; unnamed devices are skipped.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> {
        if (device != null && device.getName() != null) {
            if (device.getName().contains("nSmart")) {
                LogUtil.logw("搜索到的设备  " + device.getName());
                confimDevice(device, rssi);
            }
        }
    };

    /**
     * Starts the connection, shows the spinner on whichever list holds the address, and schedules
     * the same 20 s timeout check for that row.
     */
    private void connectBleDevice(final String address) {
        //进行连接
        BluetoothServiceSingleton.getInstance().blueToothService.connect(address);
        //设置连接超时,超时连接失败
        if (bindingMap.containsKey(address)) {
            final SideSlipView sideSlipView = bindingMap.get(address);
            if (sideSlipView != null) {
                sideSlipView.getProgressBar().setVisibility(View.VISIBLE);

                //超时未连接上,则取消进度条loading
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!BlueToothService.connectionDevices.containsKey(address)) {
                            sideSlipView.setConnected(false);
                            sideSlipView.getProgressBar().setVisibility(View.GONE);
                            // The timeout path re-enables touches; otherwise only the receiver's
                            // disconnect or service-discovered branches do.
                            isCanTouch = true;
                        }
                    }
                }, DAILY_TIME);

            }
        } else if (unBindingMap.containsKey(address)) {
            final SideSlipView sideSlipView = unBindingMap.get(address);
            if (sideSlipView != null) {
                sideSlipView.getProgressBar().setVisibility(View.VISIBLE);
                //超时未连接上,则取消进度条loading
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!BlueToothService.connectionDevices.containsKey(address)) {
                            sideSlipView.setConnected(false);
                            sideSlipView.getProgressBar().setVisibility(View.GONE);
                            isCanTouch = true;
                        }
                    }
                }, DAILY_TIME);

            }
        }

        // Set after the branches, so touches are blocked even if the address is in neither map; in
        // that case no timeout is scheduled.
        isCanTouch = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 连接中拦截所有触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a connection is in progress, returning true consumes every touch before any child
        // view sees it.
        if (isCanTouch) {
            return super.dispatchTouchEvent(ev);
        } else {
            LogUtil.logi(TAG + "--拦截事件-true");
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground. When Bluetooth is off, scanning does not start
        // here; it starts from the receiver once the adapter reports STATE_ON.
        openBlue();
    }

    private void openBlue() {
        if (!checkBleDevice(this)) {
            openBluetooth();
        } else {
            scanDevice(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This stops only the legacy callback; a scan started through BluetoothLeScanner keeps
        // running until scanDevice(false) in onDestroy.
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanDevice(false);
        LogUtil.logi(TAG + "DeviceActivity            onDestroy");
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                finish();
                break;
            case R.id.right_image:
                // A rescan drops all unconfigured rows first, so devices still in range come back
                // through confimDevice as new rows.
                objectAnimator.start();
                unBindingMap.clear();
                unBindingLinear.removeAllViews();
                scanDevice(true);
                break;
        }
    }


    BluetoothAdapter mBluetoothAdapter;
    BluetoothLeScanner bluetoothLeScanner;
    ScanCallback scanCallback;

    /**
     * Starts or stops an LE scan, choosing BluetoothLeScanner on API 21+ and the adapter's legacy
     * calls below. The scan has no time limit and runs until stopped.
     */
    private void scanDevice(boolean enable) {
        if (enable) {
            // 开启扫描
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
                // Stops the previous callback before creating a new one, so repeated refreshes do
                // not leave several scans running.
                if (bluetoothLeScanner != null && scanCallback != null) {
                    bluetoothLeScanner.stopScan(scanCallback);
                }
                scanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        // Same name filter as the legacy callback; the RSSI is passed on for the
                        // signal indicator.
                        if (result != null && result.getDevice().getName() != null) {
                            if (result.getDevice().getName().contains("nSmart")) {
                                LogUtil.logi(TAG + "   ScanCallback   " + result.getDevice().getName() + "     rssi    " + result.getRssi());
                                confimDevice(result.getDevice(), result.getRssi());
                            }
                        }
                    }

                    // 返回的 ScanResult 会在一个 Batch 里面 ScanResult 可以看做设备的信息
                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        super.onBatchScanResults(results);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        super.onScanFailed(errorCode);
                        LogUtil.logi(TAG + "onScanResult   onScanFailed   errorCode   " + errorCode);
                    }
                };
                bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                // A null filter list scans for all devices; names are filtered in the callback.
                bluetoothLeScanner.startScan(null, scanSettings, scanCallback); // 开始扫描
                LogUtil.logi("   bluetoothLeScanner.startScan    ");
            } else {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }


        } else {
            //停止扫描
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//Android 5.0 以上
                if (bluetoothLeScanner != null) {
                    bluetoothLeScanner.stopScan(scanCallback);
                    LogUtil.log(TAG + "   bluetoothLeScanner.stopScan    ");
                }
            } else {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Scan callbacks repeat for the same device, so known addresses only get a new signal level. A
     * configured row keeps its connected state, while an unconfigured row is also marked
     * disconnected. Only an address in neither map creates a row.
     */
    private void confimDevice(BluetoothDevice device, int rssi) {
        //已绑定的设备显示连接状态
        if (bindingMap.containsKey(device.getAddress())) {
            bindingMap.get(device.getAddress()).getSignalView().setIndex(rssi);
        } else {
            if (unBindingMap.containsKey(device.getAddress())) {
                SideSlipView view2 = unBindingMap.get(device.getAddress());
                view2.getSignalView().setIndex(rssi);
                view2.setConnected(false);
            } else {//不在已检测到的未绑定设备中,则有新设备被搜索到,进行绑定
                SideSlipView view = new SideSlipView(DeviceActivity.this);
                unBindingMap.put(device.getAddress(), view);
                view.setLayoutParams(p);
                view.getSignalView().setIndex(rssi);
                view.setDeviceName(device.getName());
                view.setAddress(device.getAddress());
                view.setConnected(false);
                view.getCheckImg().setImageResource(R.mipmap.connect_point);
                // The new view is already in unBindingMap, but it is added to the layout through
                // the handler as ADD_UNBINDING_VIEW.
                Message message = handler.obtainMessage();
                message.what = ADD_UNBINDING_VIEW;
                message.obj = view;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public <T> void showView(T t) {
        // The presenter was asked for UpdeUrlBean, so the cast matches the requested class.
        updeUrlBean = (UpdeUrlBean) t;
        keepLatestFirmware(updeUrlBean);
    }

    /** Keeps the straps' latest firmware (GET_NEW_VERSION_URL's answer) for MainActivity's version check. */
    static void keepLatestFirmware(UpdeUrlBean updeUrlBean) {
        Constant.DEVICE_LATEST_VERSION = updeUrlBean.getResult_data().getVersion();
        Constant.UPDATE_DEVICE_FILE_URL = updeUrlBean.getResult_data().getUrl();
        // The file name is everything after the last slash, for example "a/b/fw.bin" gives
        // "fw.bin"; with no slash, lastIndexOf returns -1 and the whole string is kept.
        Constant.DEVICE_UPDATE_FILE_NAME = Constant.UPDATE_DEVICE_FILE_URL.substring(Constant.UPDATE_DEVICE_FILE_URL.lastIndexOf("/") + 1);
    }

    @Override
    public void finishedLoad() {
    }

    @Override
    public void showError(int errorCode, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Processes the numbered messages from worker threads, scan callbacks and the receiver on the
     * main thread. It holds the activity only through a WeakReference, so messages still queued do
     * not keep a finished activity alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DeviceActivity> weakReference;

        MyHandler(DeviceActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceActivity activity = weakReference.get();
            switch (msg.what) {
                case INIT_STATUS:
                    activity.emptyTV.setVisibility(View.GONE);
                    //接收信息并添加到view下
                    String address = msg.getData().getString("address");
                    int local_id = msg.getData().getInt("local_id");
                    SideSlipView view;
                    // The first time an address is seen, a row is created and its body part is
                    // taken out of the free list. For example, a row with local_id 3 removes key
                    // 3, and that label disappears from the dialog. Later reloads reuse the row
                    // and skip the removal.
                    if (activity.bindingMap.get(address) == null) {
                        view = new SideSlipView(activity);
                        activity.bindingMap.put(address, view);
                        activity.bindingLinear.addView(view);
                        activity.allBodyIndex.remove(local_id);
                        activity.items.clear();
                        for (String value : activity.allBodyIndex.values()) {
                            activity.items.add(value);
                        }
                    } else { //绑定设备
                        view = activity.bindingMap.get(address); //以前见过的就用以前那个view不要另加了
                    }
                    // Name, id, address and daily label are applied on every reload, so a
                    // SET_DAILY reload moves the daily label to the newly chosen row.
                    view.setLayoutParams(activity.p);
                    view.setDeviceName(msg.getData().getString("device_name"));
                    view.setLocal_id(local_id);
                    view.setAddress(address);
                    if (msg.getData().getBoolean("is_daily")) {
                        view.getDailyTv().setText("日常");
                    } else {
                        view.getDailyTv().setText("");
                    }
                    //连接的是已绑定的设备
                    if (BluetoothServiceSingleton.getInstance().blueToothService != null && BlueToothService.connectionDevices.containsKey(address)) {
                        view.setCanDeleted(true);
                        view.setConnected(true);
                        LogUtil.logi(TAG + "蓝牙已连接的设备" + msg.getData().getString("device_name"));
                    } else {
                        LogUtil.logi(TAG + "连接的已绑定的设备" + msg.getData().getString("device_name"));
                        view.setCanDeleted(true);
                        view.setConnected(false);
                    }

                    //添加回调
                    view.setOnSideSkipListener(new OnSideSkipListener() {
                        @Override
                        public void connectDevice(String address) {
                            activity.showLocalPart(address);
                        }

                        @Override
                        public void deleteDevice(String address) {
                            activity.deleteDeviceFromConnected(address);
                        }

                        @Override
                        public void setDailyDevice(String address) {
                            activity.setDailyDeviceFromDataBase(address);
                        }
                    });

                    break;
                case DELETE_UPDATE:
                    LogUtil.logi(TAG + "删除设备发送广播后的操作更新界面");
                    String deleteAddress = (String) msg.obj;
                    int localId = msg.arg1;
                    //删除部位重新添加到Map中部位需要重新展示
                    activity.allBodyIndex.put(localId, Constant.bodyParts.get(localId));
                    activity.items.clear();
                    for (String value : activity.allBodyIndex.values()) {
                        activity.items.add(value);
                    }
                    activity.disProgressDialog();
                    activity.bindingLinear.removeView(activity.bindingMap.get(deleteAddress));
                    activity.bindingMap.remove(deleteAddress);

                    DeviceConfig deviceConfig = null;
                    int tempId = 0;
                    if (MainActivity.newBlueDeviceConfigList != null && MainActivity.newBlueDeviceConfigList.size() > 0) {
                        // Finds the config entry for the deleted address; if several match, the
                        // last one seen is removed.
                        for (Integer id : MainActivity.newBlueDeviceConfigList.keySet()) {
                            DeviceConfig config = MainActivity.newBlueDeviceConfigList.get(id);
                            if (config.getDeviceAddress().equals(deleteAddress)) {
                                tempId = id;
                                deviceConfig = config;
                            }
                        }
                        if (deviceConfig != null) {//删除后把设备配置里无用的设备删掉,防止发送心跳包
                            MainActivity.newBlueDeviceConfigList.remove(tempId);
                            LogUtil.logi(TAG + "删除设备配置里无用的设备防止发送心跳包");
                        }
                    }
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                    // Reloads the table so the remaining rows are refreshed; reused views keep the
                    // list free of duplicates.
                    activity.loadData();
                    break;
                case SET_DAILY:
                    activity.loadData();
                    break;
                case CONFIG_DEVICE_CONNECTED:
                    // obj is the connected address sent by the receiver; the row becomes connected
                    // and its spinner is hidden.
                    activity.bindingMap.get(String.valueOf(msg.obj)).setConnected(true);
                    activity.bindingMap.get(String.valueOf(msg.obj)).getProgressBar().setVisibility(View.GONE);
                    break;

                case DEVICE_DISCONNECTED:
                    // Only configured rows are updated; a disconnect for an unconfigured address
                    // leaves the view unchanged.
                    String addressDiconnected = (String) msg.obj;
                    SideSlipView view1 = activity.bindingMap.get(addressDiconnected);
                    if (view1 != null) {
                        view1.setConnected(false);
                    }
                    break;
                case EMPTY_DEVICE_VIEW:
                    activity.emptyTV.setVisibility(View.VISIBLE);
                    activity.emptyTV.setText("暂无已匹配的设备");
                    break;
                // Listeners are attached here, and the view is added to the layout on the main
                // thread.
                case ADD_UNBINDING_VIEW:
                    final SideSlipView unBindingView = (SideSlipView) msg.obj;
                    unBindingView.setOnSideSkipListener(new OnSideSkipListener() {
                        @Override
                        public void connectDevice(String address) {
                            activity.showLocalPart(address);
                        }

                        @Override
                        public void deleteDevice(String address) {
                            activity.deleteDeviceFromConnected(address);
                        }

                        @Override
                        public void setDailyDevice(String address) {
                            activity.setDailyDeviceFromDataBase(address);
                        }
                    });
                    activity.unBindingLinear.addView(unBindingView);
                    break;
                case INSERT_UNBINDING_VIEW:
                    SideSlipView sideSlipView = (SideSlipView) msg.obj;
                    // The same view object moves lists; it is removed from the unconfigured layout
                    // before being added to the configured one, because addView rejects a view
                    // that still has a parent.
                    sideSlipView.setConnected(true);
                    sideSlipView.getProgressBar().setVisibility(View.GONE);
                    sideSlipView.setCanDeleted(true);
                    activity.unBindingMap.remove(sideSlipView.getAddress());
                    activity.unBindingLinear.removeView(sideSlipView);
                    activity.bindingMap.put(sideSlipView.getAddress(), sideSlipView);
                    activity.bindingLinear.addView(sideSlipView);
                    Toast.makeText(activity, "连接成功", Toast.LENGTH_SHORT).show();
                    break;
                case STATUS_REMOVE_UNBINDING_DEVICE:
                    //移除未配置设备的视图
                    SideSlipView sideSlipView1 = (SideSlipView) msg.obj;
                    // Removes the view from the layout only; its unBindingMap entry stays, so a
                    // later scan result for that address updates the hidden view instead of
                    // creating a new row.
                    activity.unBindingLinear.removeView(sideSlipView1);
                    break;
                default:
                    break;
            }
        }
    }

    private Handler handler = new MyHandler(this);

    /**
     * Handles the connection broadcasts by action string. Registered without a handler, it runs on
     * the main thread, so it may touch views and the maps directly.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                //已连接时不处理
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                String address = intent.getStringExtra("DEVICE_ADDRESS");
                Message message = handler.obtainMessage();
                message.what = DEVICE_DISCONNECTED;
                message.obj = address;
                handler.sendMessage(message);
                // A disconnect ends any pending connection, so touches are allowed again.
                isCanTouch = true;
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                String address = intent.getStringExtra("DEVICE_ADDRESS");
                // A successful connection means at least one row will be shown, so the empty-list
                // text is hidden.
                emptyTV.setVisibility(View.GONE);
                if (bindingMap.containsKey(address)) {
                    //已配置设备连接成功,更新连接状态
                    Message message = handler.obtainMessage();
                    message.what = CONFIG_DEVICE_CONNECTED;
                    message.obj = address;
                    handler.sendMessage(message);
                    LogUtil.logi(TAG + "已匹配设备连接成功== ");

                } else if (unBindingMap.containsKey(address)) {
                    //未配置id的设备连接成功,先清除选择部位的local_id 变为已配置

                    allBodyIndex.remove(localId);
                    items.clear();
                    for (String value : allBodyIndex.values()) {
                        items.add(value);
                    }
                    //已经绑定本地码的情况下,将已链接的设备保存数据进数据库
                    SideSlipView it = unBindingMap.get(address);
                    it.setLocal_id(localId);
                    LogUtil.logi(TAG + "数据库存入" + it.getDeviceName() + "----" + it.getAddress());
                    DatabaseManager.getInstance().openDatabase().execSQL("insert into table_device (device_name,device_address,local_id,is_daily,is_ignore,is_binding) values (?,?,?,?,?,?);", new Object[]{it.getDeviceName(), it.getAddress(), localId, 0, 0, 0});
                    DatabaseManager.getInstance().closeDatabase();
                    Message message1 = handler.obtainMessage();
                    message1.what = INSERT_UNBINDING_VIEW;
                    message1.obj = it;
                    LogUtil.logi(TAG + "未匹配设备连接成功==" + address);
                    handler.sendMessage(message1);

                }
                // Touches are re-enabled after service discovery, whether or not the address was
                // in either map.
                isCanTouch = true;
            } else if ("CHARACTERISTIC_STATUS_INFO".equals(action)) {
                int info = intent.getIntExtra("MESSAGE_INFO", -1);
                // The integer extra becomes the message code, so the service's status values share
                // this screen's message constants; the -1 default matches no case and is ignored.
                // These messages carry no obj.
                handler.sendEmptyMessage(info);
            } else if ("ACTION_DISCONNECTED_IN_CONNECTING".equals(action)) {
                String address = intent.getStringExtra("DEVICE_ADDRESS");
                // A drop during connecting triggers an immediate reconnect to the same address;
                // touches stay blocked until a later broadcast or the timeout.
                BluetoothServiceSingleton.getInstance().blueToothService.connect(address);
                LogUtil.logd(TAG + "再次尝试连接");
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only the ON state is handled; scanning starts once the adapter is actually on,
                // which completes the path from openBlue.
                if (blueState == BluetoothAdapter.STATE_ON) {
                    LogUtil.logi(TAG + "蓝牙已开启");
                    canleProgress();
                    Toast.makeText(context, "蓝牙已打开！", Toast.LENGTH_SHORT).show();
                    scanDevice(true);
                }
            }
        }
    };

    /**
     * @param activity
     * @return 蓝牙是否已开启
     */
    public boolean checkBleDevice(Activity activity) {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(BLUETOOTH_SERVICE);
        if (null != bluetoothManager) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (null != adapter) {
                //如果蓝牙没开启，返回false
                if (!adapter.isEnabled()) {
                    return false;
                }
                return true;
            } else {
                LogUtil.logw("mBluetoothAdapter == null");
            }
        } else {
            LogUtil.logw("bluetoothManager == null");
        }
        return false;
    }


    public void openBluetooth() {
        // enable() returns true when turning the adapter on has started; the adapter is usable
        // only after STATE_ON reaches the receiver. On false, a dialog that cannot be cancelled
        // closes the screen when confirmed.
        if (((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter().enable()) {//打开成功
            Toast.makeText(this, "正在开启蓝牙请稍后...", Toast.LENGTH_SHORT).show();
        } else {//开启失败
            android.app.AlertDialog alertDialog =
                    new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage(
                            "开启蓝牙失败").setPositiveButton("确定",
                            (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            }).setCancelable(false).create();
            alertDialog.show();
        }
    }

}
