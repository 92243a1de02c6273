/*
 * Device management screen that shows a paired wearable's battery level and lets the user unpair
 * it. The device name and address come from the intent. The battery level is requested from the
 * sensor SDK when the screen opens. The unpair button opens a confirmation dialog whose right
 * button builds a SensorProDeviceInfo from those two values and passes it to removeBTDevice. Both
 * SDK callbacks switch to the UI thread before touching views or preferences.
 */
package com.renvoto.patient.huaweiresearch;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;

import com.huawei.hiresearch.sensorprosdk.SensorProManager;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.renvoto.patient.R;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

public class RemoveDeviceActivity extends AppCompatActivity {
    private BaseTitleBar titleBar;
    private Button remove;
    private String deviceName;
    private String device_address;
    private TextView percent;
    private BatteryStateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_device);
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("设备管理");
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        deviceName = getIntent().getStringExtra(ResearcgConstant.DEVICENAME);
        // The sender must put the address under this literal key.
        device_address = getIntent().getStringExtra("device_address");
        percent = findViewById(R.id.percent);
        stateView  = findViewById(R.id.stateView);
        remove = findViewById(R.id.remove);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogUitl  customDialogUitl = new CustomDialogUitl(RemoveDeviceActivity.this);
                customDialogUitl.setCenterMessShow();
                customDialogUitl.setTitleText("解除配对");
                customDialogUitl.setMessage("华为智能穿戴设备解除配对后，将不再与APP进行通讯。是否继续？");
                customDialogUitl.setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button only dismisses the dialog and leaves the pairing as it
                        // is.
                        customDialogUitl.cancel();
                    }
                });
                customDialogUitl.setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogUitl.cancel();
                        // Describes the device only by the name and address received in the
                        // intent.
                        SensorProDeviceInfo deviceInfo = new SensorProDeviceInfo();
                        deviceInfo.setDeviceName(deviceName);
                        deviceInfo.setDeviceIdentify(device_address);
                        removeBTDevice(deviceInfo);
                    }
                });
                customDialogUitl.show();
            }
        });
        getBattery();
    }
    public void removeBTDevice(SensorProDeviceInfo deviceInfo) {
        SensorProManager.getInstance().getDeviceProvider().removeBTDevice(deviceInfo, new SensorProCallback<String>() {
            @Override
            public void onResponse(int errorCode, String returnObject) {
                Log.v("devlog", "errorCode:" + errorCode);
                Log.v("devlog", "returnObject:" + returnObject);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores 0 under the connectStatus key before the screen closes.
                        SPUtils.put(RemoveDeviceActivity.this, HuaweiResearchConstant.connectStatus,0);

                        finish();
                    }
                });
            }
        });
    }
    public void getBattery() {
        SensorProManager.getInstance().getDeviceProvider().getBattery(new SensorProCallback<Integer>() {
            @Override
            public void onResponse(int errorCode,final Integer data) {
                Log.v("devlog","电量："+data);
                RemoveDeviceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The percentage text shows the raw value returned by the SDK.
                        percent.setText(String.valueOf(data)+"%");
                        stateView.setClColor(getResources().getColor(R.color.white));
                        // The battery view takes a 0 to 1 fraction: 100 is passed as 1, and other
                        // values are scaled, so 45 becomes 0.45.
                        if (data==100){
                            stateView.setPowerQuantity(1);
                        }else {
                            stateView.setPowerQuantity(data / 100f);
                        }
                    }
                });
            }
        });
    }
}
