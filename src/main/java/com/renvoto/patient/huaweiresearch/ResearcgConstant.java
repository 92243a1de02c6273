/*
 * Shared constants: account sign-in settings, request codes for sign-in results, and intent extra
 * keys passed between the research screens. DATE and LIST are read by the heart-rate detail
 * screen, and DEVICENAME by the remove-device screen.
 */
package com.renvoto.patient.huaweiresearch;

//账户配置相关常量
public class ResearcgConstant {
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";//客户端ID
    public static final String CERT_URL = "https://oauth-login.cloud.huawei.com/oauth2/v3/certs";
    public static final String ID_TOKEN_ISSUE = "https://accounts.huawei.com";
    /**
     * The two request codes must differ so a result handler can tell the two sign-in requests
     * apart.
     */
    public static final int REQUEST_SIGN_IN_LOGIN = 1002;//APP自定义的请求码
    public static final int REQUEST_SIGN_IN_LOGIN_CODE = 1003;//APP自定义的请求码
    public static final String projectCode = "YOUR_PROJECT_CODE";//项目代码
    public static final String connecStr="connecStr";
    public static final String TYPE="type";
    public static final int IS_LOG =1;

    //传值的
    public static final String DATE = "date";
    public static final String DEVICEMANGER = "deviceManger";
    public static final String DEVICENAME = "deviceName";
    public static final String DEVICEADDRESS = "deviceAddress";
    public static final int ForResultCode = 10;
    public static final String DATELIST = "datelist";
    public static final String LIST = "list";
}
