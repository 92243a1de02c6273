/*
 * Runs a screen that hosts a DailyFragment and, when the sync label is tapped, syncs every stored
 * device whose is_daily flag is 1. A background thread reads those addresses and posts each one to
 * the handler. The handler starts a sync at once if the address is already connected; otherwise it
 * starts a timed LE scan, and the scan callback connects the matching device. The broadcast
 * receiver then starts the sync once services are discovered. The two maps are created in
 * loadData, so onClick and the scan callback rely on it having run first.
 */
package com.renvoto.patient;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.database.DatabaseManager;
import com.renvoto.patient.database.SQLiteHelper;
import com.renvoto.patient.fragment.DailyFragment;
import com.renvoto.patient.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 日常管理
 */
@Deprecated
public class DailyActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ImageView leftbackImg;
	DailyFragment dailyFragment;
	BluetoothAdapter mBluetoothAdapter;
	private TextView syncTv;
	private boolean mScanning;
	/**
	 * Scan length in milliseconds: 5000 means the delayed runnable stops the scan five seconds
	 * after it starts.
	 */
	private int SCAN_PERIOD = 5000;
	/**
	 * Lets onResume register the receiver only once and onStop unregister it only while it is
	 * registered, since unregistering a receiver that is not registered throws.
	 */
	private boolean mReceiverRegistered;
	/**
	 * Holds the address from the latest message 1; if several rows arrive, each overwrites it, so
	 * the scan and the services-discovered step use only the last one.
	 */
	private String dailyDeviceAddress;
	/**
	 * Addresses already connected during the current sync, so a repeated scan result does not call
	 * connect twice; it is cleared on each sync tap.
	 */
	private Map<String,BluetoothDevice> mAllSearchedDeviceMap;
	//已插入或正在连接数据表用的结构
	private Map<String,BluetoothDevice> mDeviceMap;

	@Override
	public int setViewID() {
		return R.layout.activity_daily;
	}

	@Override
	public void initView() {
		
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		//初始化fragment
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (dailyFragment == null) {
			dailyFragment = new DailyFragment();
		}
		transaction.add(R.id.content, dailyFragment);
		transaction.commit();
		
		leftbackImg = (ImageView) rootView.findViewById(R.id.left_back);
		syncTv=(TextView)rootView.findViewById(R.id.sync_tv);
	}

	@Override
	public void setListener() {
		leftbackImg.setOnClickListener(this);
		syncTv.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		mAllSearchedDeviceMap=new HashMap<>();
		mDeviceMap=new HashMap<>();
	}
	/**
	 * Message 1 carries a device address; message 2 means the query found no rows; message 1000
	 * moves the service to its next task; message 1001 reports a timeout.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//获取需要配对设备的address，去链接对应的设备
				dailyDeviceAddress=(String)msg.obj;
				//判断是否已经连接
				BluetoothServiceSingleton.getInstance();
				if(BlueToothService.connectionDevices.containsKey(dailyDeviceAddress)){
					//如果已经连接，执行同步事件
					BluetoothServiceSingleton.getInstance().blueToothService.startSyncStep(dailyDeviceAddress);
				}else{
					//如果未连接，则先去搜索，搜索到了再接着查询数据
					scanLeDevice(true);
				}
				break;
			case 2:
				canleProgress();
				break;
			case 1000:
				//连接手环，数据获取完毕后，关闭手环，查看是否还需要连接其它手环
				BluetoothServiceSingleton.getInstance().blueToothService.nextTask();
				break;
			case 1001:
				//执行超时
				Toast.makeText(DailyActivity.this, R.string.failed_to_handle_bluetooth, Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// While a scan is running, a new address only replaces dailyDeviceAddress and does not
			// start a second scan or timer.
			if(!mScanning){
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mScanning = false;
						mBluetoothAdapter.stopLeScan(mLeScanCallback);
						// An empty mDeviceMap at the timeout means no scanned device matched, so
						// the progress is dismissed and the user is told.
						if(mDeviceMap.size()==0){
							canleProgress();
							Toast.makeText(DailyActivity.this, "无可用设备", Toast.LENGTH_LONG).show();
						}
					}
				}, SCAN_PERIOD);

				mScanning = true;
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			}
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Devices with no name are skipped, and only the wanted address that has not
					// yet been seen in this sync is connected.
					if (device.getName() != null) {
						if(device.getAddress().equals(dailyDeviceAddress)&&!mAllSearchedDeviceMap.containsKey(device.getAddress())){
							BluetoothServiceSingleton.getInstance().blueToothService.connect(device.getAddress());
							mAllSearchedDeviceMap.put(device.getAddress(), device);
							mDeviceMap.put(device.getAddress(), device);
						}
					}
				}
			});
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!mReceiverRegistered){
			registerReceiver(gattReceiver, Util.getIntentFilter());
			mReceiverRegistered = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(mReceiverRegistered){
			unregisterReceiver(gattReceiver);
			mReceiverRegistered = false;
		}
	}
	private BroadcastReceiver gattReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The connected and data-available branches do nothing; only disconnect and service
			// discovery are acted on.
			if ("ACTION_GATT_CONNECTED".equals(action)) {
				
			} else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
				intent.getStringExtra("DEVICE_ADDRESS");
				Toast.makeText(context, "设备已断开", Toast.LENGTH_SHORT).show();
			} else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				//服务发现后，开始同步当前设备的数据
				BluetoothServiceSingleton.getInstance().blueToothService.startSyncStep(dailyDeviceAddress);
			} else if ("ACTION_DATA_AVAILABLE".equals(action)) {
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_back:
			finish();
			break;
		case R.id.sync_tv:
			showProgress(this);
			// Both maps are reset so devices found in an earlier sync can be connected again.
			mAllSearchedDeviceMap.clear();
			mDeviceMap.clear();
			new Thread() {
				@Override
				public void run() {
					Cursor cursor = DatabaseManager.getInstance().openDatabase()
							.rawQuery("select device_address from " + SQLiteHelper.TABLE_DEVICE + " where is_daily=?", new String[] { "1" });
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.obj = cursor.getString(0);
							handler.sendMessage(msg);
						}
					} else {// 没有查询到数据
						// With zero rows, message 2 dismisses the progress shown above.
						handler.sendEmptyMessage(2);
					}
					// The cursor and database are released once every message has been posted; the
					// handler handles them later on the main thread.
					cursor.close();
					DatabaseManager.getInstance().closeDatabase();
				}
			}.start();
			break;
		}
	}
}
