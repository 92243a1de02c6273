package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's V2TIMUserFullInfo: a user's profile (only its id here).
 */
public class V2TIMUserFullInfo {
    String userID;

    public String getUserID() {
        return userID;
    }
}
