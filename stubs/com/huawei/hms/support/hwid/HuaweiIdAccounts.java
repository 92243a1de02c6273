package com.huawei.hms.support.hwid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): HMS Core's
 * account on the phone and Huawei ID's token service. It holds the Huawei ID signed in on the phone
 * (a test signs one in by its open id) and the access tokens issued to apps for it, which a server
 * (the research cloud stand-in) can have checked.
 */
public class HuaweiIdAccounts {
    private static String signedIn;
    private static final Map<String, String> TOKENS = new HashMap<>();

    public static synchronized void signInOnPhone(String openId) {
        signedIn = openId;
    }

    public static synchronized String signedIn() {
        return signedIn;
    }

    public static synchronized String issueToken(String openId) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, openId);
        return token;
    }

    public static synchronized boolean isValid(String openId, String accessToken) {
        return openId != null && openId.equals(TOKENS.get(accessToken));
    }
}
