package com.huawei.hiresearch.bridge.model.authentication;

/**
 * Stand-in for the HiResearch Bridge SDK (the client of Huawei's research cloud, not served): a
 * sign-in to a research project with a Huawei ID (its open id and access token).
 */
public class HWSignIn {
    private final String projectCode;
    private final String hwOpenId;
    private final String accessToken;
    private final String idToken;

    public HWSignIn(String projectCode, String hwOpenId, String accessToken, String idToken) {
        this.projectCode = projectCode;
        this.hwOpenId = hwOpenId;
        this.accessToken = accessToken;
        this.idToken = idToken;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public String getHwOpenId() {
        return hwOpenId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
