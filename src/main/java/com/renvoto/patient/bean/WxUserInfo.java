package com.renvoto.patient.bean;

/**
 * WeChat's answer to reading the signed-in user's profile (sns/userinfo).
 */
public class WxUserInfo {

    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
