/*
 * Sets up the research platform SDKs as soon as a ResearchStack is built. The constructor
 * initializes the bridge and registers one study project under the given project code, then
 * initializes the sensor-pro and body-scale managers with the same Context. Every step runs in the
 * constructor, so building the object is what brings these SDKs up.
 */
package com.renvoto.patient.huaweiresearch;

import android.content.Context;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.HiResearchBridgeStack;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.sensorfat.SensorScaleManager;
import com.huawei.hiresearch.sensorprosdk.SensorProCommonManager;
import com.huawei.hiresearch.sensorprosdk.SensorProManager;

import java.util.concurrent.TimeUnit;

public class ResearchStack extends HiResearchBridgeStack {
    public ResearchStack(Context context, String projectCode){
        initBridge(context,projectCode);
        initSensorPro(context);
        initScale(context);
    }

    /**
     * BridgeManager2.init has to run before getInstance is called below. All three timeouts in the
     * client config are 30 seconds.
     */
    private void initBridge(Context context, String cpn){
        BridgeManager2.init(context);
        // 创建自定义网络请求配置对象
        HttpClientConfig clientConfig = new HttpClientConfig(30L,30L,
                30L,TimeUnit.SECONDS); // 设置超时时长为30秒

        BridgeConfig bridgeConfig = new BridgeConfig(context);
        bridgeConfig.setProjectCode(cpn);

        // cpn is the constructor's projectCode, passed on unchanged.
        BridgeManager2.getInstance().addStudyProject(clientConfig, bridgeConfig);
    }

    private void initSensorPro(Context context){
        SensorProManager.init(context, "");
        SensorProCommonManager.init(context);
        // The instance is fetched after both init calls, and debug logging is turned on last.
        SensorProManager.getInstance();
        SensorProManager.setDebugLog(true);
    }

    private void initScale(Context context){
        SensorScaleManager.init(context);
    }
}
