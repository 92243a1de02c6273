package com.renvoto.patient.bean;

/**
 * WeChat's answer to exchanging a sign-in code for an access token (sns/oauth2/access_token).
 */
public class WxBean {

    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
