package com.huawei.hiresearch.bridge.model.bridge;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): a
 * request to join the research project, by Huawei ID open id.
 */
public class HWJoinInfo {
    private final String hwOpenId;

    public HWJoinInfo(String hwOpenId) {
        this.hwOpenId = hwOpenId;
    }

    public String getHwOpenId() {
        return hwOpenId;
    }
}
