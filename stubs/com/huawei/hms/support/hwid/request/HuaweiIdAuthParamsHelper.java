package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): builds sign-in
 * parameters from others.
 */
public class HuaweiIdAuthParamsHelper {
    private boolean idToken;
    private boolean accessToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        idToken = params.wantsIdToken();
        accessToken = params.wantsAccessToken();
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(idToken, accessToken);
    }
}
