/*
 * Connects to the Bluetooth device passed in the "device" extra as soon as the activity is
 * created, and reports the outcome through EventBus events. The SDK connect callback posts
 * runRegisterStateMonitor, and the success and failure events, received on the main thread, update
 * the screen. On success it sets result code 10, which the caller reads in onActivityResult. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.renvoto.patient.huaweiresearch;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.huawei.hiresearch.sensorprosdk.SensorProManager;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.renvoto.patient.R;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.utils.Util;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectedDeviceActivity extends AppCompatActivity {
    private BluetoothDevice conDevice;
    private TextView connectStatustv,device_name;
    private ImageView connectStatusiv;
    private LinearLayout device_name_ly;
    private Button complete;
    private AVLoadingIndicatorView loadingView;
    private String deviceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_device);
        Util.setWindowStatusBarColor(ConnectedDeviceActivity.this, R.color.main_bottom_text_s);
        // Registration comes before the connect call at the end of onCreate, so a success or
        // failure event posted during connection finds a subscriber.
        EventBus.getDefault().register(this);

        deviceName=getIntent().getStringExtra("deviceName");
        conDevice = getIntent().getParcelableExtra("device");
        connectStatusiv = findViewById(R.id.connectStatusiv);
        connectStatustv = findViewById(R.id.connectStatustv);
        device_name_ly = findViewById(R.id.device_name_ly);
        complete = findViewById(R.id.complete);
        device_name=findViewById(R.id.device_name);
        loadingView = findViewById(R.id.loadingView);
        device_name.setText(conDevice.getName());
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        connectBTDevice(conDevice);
    }

    public void connectBTDevice(BluetoothDevice device) {
        // The callback posts runRegisterStateMonitor whatever errorCode holds; the returned value
        // and code are only logged.
        SensorProManager.getInstance().getDeviceProvider().connectBTDevice(device, new SensorProCallback<String>() {
            @Override
            public void onResponse(int errorCode, String returnObject) {
                Log.v("tangcy","连接回调returnObject:"+returnObject);
                Log.v("tangcy","连接回调errorCode:"+errorCode);
                EventBus.getDefault().post(new EventCenter.runRegisterStateMonitor());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectBTDeviceSuccessfu(EventCenter.connectBTDeviceSuccessfu event) {
        Log.v("tangcy", "连接成功");
        connectStatusiv.setVisibility(View.VISIBLE);
        device_name_ly.setVisibility(View.VISIBLE);
        complete.setVisibility(View.VISIBLE);
        connectStatustv.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        // DeviceManagerActivity checks for result code 10 with request code 10 before it shows the
        // connected device and fetches its battery level.
        setResult(10);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contectBTDeviceFail(EventCenter.contectBTDeviceFail event) {
        Log.v("tangcy", "连接失败");
        // Only the status text changes; the loading indicator stays visible and no result is set.
        connectStatustv.setText("未连接");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Back finishes the activity directly; returning false reports every key, back included,
        // as not handled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
