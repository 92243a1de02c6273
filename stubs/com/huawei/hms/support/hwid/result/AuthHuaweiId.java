package com.huawei.hms.support.hwid.result;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): the signed-in
 * Huawei ID: its open id and the tokens issued.
 */
public class AuthHuaweiId {
    private final String openId;
    private final String accessToken;
    private final String idToken;

    public AuthHuaweiId(String openId, String accessToken, String idToken) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.idToken = idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
