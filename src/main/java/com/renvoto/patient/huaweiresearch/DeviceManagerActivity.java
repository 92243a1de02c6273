/*
 * Manages the wearable link: it scans for devices in a bottom dialog, starts
 * ConnectedDeviceActivity for the one picked, and shows the connected device's name and battery
 * level. While the screen is open it stores the "deviceManger" flag as "1" and posts
 * stopHomeTimerCanSearch; onDestroy stores "0" and posts startHomeTimerCanSearch. The connected
 * row's visibility follows the connecStr extra and the stored connectStatus. These are checked in
 * onResume and again when ConnectedDeviceActivity returns result 10. DevideNames and Devides are
 * parallel lists: the scan callback fills them, and the adapter and item clicks read them by
 * position.
 */
package com.renvoto.patient.huaweiresearch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hiresearch.sensorprosdk.SensorProManager;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;
import com.renvoto.patient.R;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.huaweiresearch.adapter.DeviceManagerAdapter;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerActivity extends AppCompatActivity {
    private BaseTitleBar titleBar;
    private TextView device_name, device_status, percent;
    private RelativeLayout ConnectedDevice,content_shouhuan;
    private BatteryStateView stateView;
    private CustomDialogUitl dialogUitl;
    private RecyclerView recyclerView;
    private BluetoothDevice conDevice;
    private DeviceManagerAdapter adapter;
    /**
     * Names shown by the adapter; each index matches the device at the same index in Devides.
     */
    private List<String> DevideNames;
    private List<BluetoothDevice> Devides;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * deviceName starts as the intent extra and is later replaced by the picked or stored name.
     * connecStr is compared with the connected label in onResume. device_address is set only by an
     * item pick in this instance.
     */
    private String deviceName,connecStr,device_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        Util.setWindowStatusBarColor(DeviceManagerActivity.this,R.color.main_bottom_text_s);
        SPUtils.putString(DeviceManagerActivity.this,"deviceManger","1");
        EventBus.getDefault().post(new EventCenter.stopHomeTimerCanSearch());

        deviceName=getIntent().getStringExtra("deviceName");
        connecStr=getIntent().getStringExtra("connecStr");

        DevideNames=new ArrayList<>();
        Devides=new ArrayList<>();
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("设备管理");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        device_name = findViewById(R.id.device_name);
        device_status = findViewById(R.id.device_status);
        percent = findViewById(R.id.percent);
        stateView=findViewById(R.id.stateView);
        ConnectedDevice=findViewById(R.id.ConnectedDevice);
        content_shouhuan=findViewById(R.id.content_shouhuan);
        if(Devides.size()>0){
            conDevice=Devides.get(0);
            device_name.setText(Devides.get(0).getName());
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Scanning needs location permission and Bluetooth switched on. If Bluetooth is off, the
        // enable request uses code 100, and onActivityResult starts the scan when it returns
        // RESULT_OK. If permission is missing, the permission is requested, but no scan follows
        // the permission result, so the user must tap again.
        content_shouhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BluetoothUtil.checkAccessLocation(DeviceManagerActivity.this)) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 100);
                    } else {
                        scanDevice(HuaweiResearchConstant.deviceItemType);
                    }
                } else {
                    BluetoothUtil.requestLocationPermission(DeviceManagerActivity.this);
                }
            }
        });
        if(dialogUitl==null){
            // The dialog can be closed only by its cancel button, which also stops the SDK
            // discovery.
            dialogUitl = new CustomDialogUitl(this, R.layout.scan_device_layout, R.style.Theme_HuaweiShouhuan, Gravity.BOTTOM);
            dialogUitl.setCancelable(false);
            dialogUitl.setCanceledOnTouchOutside(false);
            Button cance = (Button) dialogUitl.findViewById(R.id.cance);
            cance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUitl.cancel();
                    SensorProManager.getInstance().getDeviceProvider().cancelBTDeviceDiscovery();
                }
            });
            // The list lives inside the dialog, so recyclerView comes from the dialog's views
            // rather than from the activity layout.
            recyclerView = dialogUitl.findViewById(R.id.recyclerView);
        }
        adapter=new DeviceManagerAdapter(this,DevideNames);
        recyclerView.setAdapter(adapter);
        if(adapter!=null){
            adapter.setListener(new DeviceManagerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Picking a device closes the dialog and stops discovery in both branches.
                    if (dialogUitl != null && dialogUitl.isShowing()) {
                        dialogUitl.cancel();
                    }
                    SensorProManager.getInstance().getDeviceProvider().cancelBTDeviceDiscovery();
                    // Tapping the name already shown in the visible connected row only shows a
                    // toast. Any other pick saves the name and address to SPUtils and opens
                    // ConnectedDeviceActivity with request code 10.
                    if(ConnectedDevice.getVisibility()==View.VISIBLE && device_name.getText().equals(DevideNames.get(position))){
                        Toast.makeText(DeviceManagerActivity.this,"设备已连接",Toast.LENGTH_SHORT).show();
                    }else{
                        conDevice = Devides.get(position);
                        device_address=conDevice.getAddress();
                        deviceName=DevideNames.get(position);
                        SPUtils.put(DeviceManagerActivity.this, "deviceName", deviceName);
                        SPUtils.put(DeviceManagerActivity.this, "deviceAddress", device_address);
                        device_name.setText(DevideNames.get(position));
                        Intent intent = new Intent(DeviceManagerActivity.this, ConnectedDeviceActivity.class);
                        intent.putExtra("deviceName", DevideNames.get(position));
                        intent.putExtra("device", conDevice);
                        startActivityForResult(intent, 10);
                    }
                }
            });
        }
        ConnectedDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DeviceManagerActivity.this,RemoveDeviceActivity.class);
                // The name comes from the label text; device_address is set only after a pick in
                // this instance, so it is null before one.
                intent.putExtra("deviceName",device_name.getText().toString());
                intent.putExtra("device_address",device_address);
                startActivity(intent);
            }
        });
    }

    public void scanDevice(int deviceType) {
        // The lists are cleared only when the dialog is being opened; a call while it is already
        // showing keeps earlier results and appends to them.
        if (dialogUitl != null && !dialogUitl.isShowing()) {
            dialogUitl.show();
            DevideNames.clear();
            Devides.clear();
        }
        SensorProManager.getInstance().getDeviceProvider().scanDevice(deviceType, new SensorProDeviceDiscoverCallback() {
            @Override
            public void onDeviceDiscovered(final BluetoothDevice device) {
                String deviceName = device.getName();
                device.getType();
                device.getBondState();
                Log.v("tangcy", "deviceName:" + deviceName);
                List<String> deviceNames = new ArrayList<>();
                // The device whose name matches the stored last_huawei_device_name goes to the
                // front, and the others are appended in discovery order. For example, with "B"
                // stored, discovering A and then B gives [B, A].
                String last_device = SPUtils.getString(DeviceManagerActivity.this,"last_huawei_device_name");
                if(last_device!=null&&last_device.equals(deviceName)){
                    Devides.add(0,device);
                }else{
                    Devides.add(device);
                }
                deviceNames.add(deviceName);
                // deviceNames holds only this one name, so this test matches the one above. Both
                // lists then get the same index.
                if(last_device!=null&&deviceNames.contains(last_device)){
                    DevideNames.addAll(0,deviceNames);
                }else{
                    DevideNames.addAll(deviceNames);
                }
                adapter.notifyDataSetChanged();
            }

            // Finish, cancel and failure only log; the dialog stays open until the cancel button
            // or a pick.
            @Override
            public void onDeviceDiscoveryFinished() {
                Log.v("tangcy", "扫描完成");
            }

            @Override
            public void onDeviceDiscoveryCanceled() {
                Log.v("tangcy", "取消扫描");
            }

            @Override
            public void onFailure(int errorCode) {
                Log.v("tangcy", "扫描失败");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored connectStatus defaults to 0. A value of 5 hides the connected row after the
        // connecStr check, so it overrides that check.
        int connectStatus = (int) SPUtils.get(DeviceManagerActivity.this, HuaweiResearchConstant.connectStatus, 0);
        // onActivityResult runs before onResume, so setting connecStr there also makes this branch
        // show the row and request the battery again.
        if(connecStr.equals("已连接")){
            ConnectedDevice.setVisibility(View.VISIBLE);
            deviceName = SPUtils.getString(DeviceManagerActivity.this, "deviceName");
            if(!TextUtils.isEmpty(deviceName)){
                device_name.setText(deviceName);
            }
            //获取电量
            getBattery();
        }else{
            ConnectedDevice.setVisibility(View.GONE);
        }
        if (connectStatus == 5) {
            ConnectedDevice.setVisibility(View.GONE);
        }
    }

    public void getBattery(){
        // The callback only logs; the views are changed inside runOnUiThread.
        SensorProManager.getInstance().getDeviceProvider().getBattery(new SensorProCallback<Integer>() {
            @Override
            public void onResponse(int errorCode, Integer data) {
                Log.v("tangcy","电量："+data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(data!=null){

                            percent.setText(String.valueOf(data)+"%");
                            // The color is set before the level because setPowerQuantity triggers
                            // the redraw that reads it. For example, 45 gives 0.45 and is drawn in
                            // this color, while 25 gives 0.25 and BatteryStateView draws it red.
                            stateView.setClColor(getResources().getColor(R.color.color_ff00));
                            if(data==100){
                                stateView.setPowerQuantity(1f);
                            }else{
                                stateView.setPowerQuantity(data / 100f);
                            }
                        }

                    }
                });

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 20 and the location request code each show a toast when the first result is
        // missing or denied; a grant triggers nothing more here.
        if (requestCode == 20) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(DeviceManagerActivity.this, "请打开蓝牙权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == BluetoothUtil.REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(DeviceManagerActivity.this, "开启蓝牙需要定位权限,请打开权限！", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the Bluetooth enable request from the device card click; code 10 with result
        // 10 is ConnectedDeviceActivity reporting success.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            scanDevice(HuaweiResearchConstant.deviceItemType);
        }else if(requestCode==10 && resultCode==10){
            connecStr="已连接";
            // connecStr is set either way, but the row and battery update only when the stored
            // connectStatus is 2.
            int connectStatus = (int) SPUtils.get(DeviceManagerActivity.this, HuaweiResearchConstant.connectStatus,0);
            if (connectStatus == 2) {//连接上设备
                ConnectedDevice.setVisibility(View.VISIBLE);
                // deviceName holds the name of the device the user picked.
                if(!TextUtils.isEmpty(deviceName)){
                    device_name.setText(deviceName);
                }
                //获取电量
                getBattery();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.putString(DeviceManagerActivity.this,"deviceManger","0");
        // The dialog is closed and discovery cancelled before startHomeTimerCanSearch is posted.
        if (dialogUitl != null && dialogUitl.isShowing()) {
            dialogUitl.cancel();
        }
        SensorProManager.getInstance().getDeviceProvider().cancelBTDeviceDiscovery();
        EventBus.getDefault().post(new EventCenter.startHomeTimerCanSearch());
    }
}
