package com.huawei.hiresearch.bridge.config;

import android.content.Context;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): the
 * research project a bridge is set up for.
 */
public class BridgeConfig {
    private final Context context;
    private String projectCode;

    public BridgeConfig(Context context) {
        this.context = context;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }
}
