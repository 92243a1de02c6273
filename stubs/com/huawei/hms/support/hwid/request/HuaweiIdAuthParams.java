package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): what a sign-in
 * asks for: an ID token, an access token.
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false, false);
    private final boolean idToken;
    private final boolean accessToken;

    HuaweiIdAuthParams(boolean idToken, boolean accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public boolean wantsIdToken() {
        return idToken;
    }

    public boolean wantsAccessToken() {
        return accessToken;
    }
}
