/*
 * Builds one HuaweiIdAuthService that requests an ID token and an access token on the first call,
 * and returns that same instance afterwards.
 */
package com.renvoto.patient.huaweiresearch;

import android.content.Context;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * 创建并获取HuaweiIdAuthService
 */
public class GetHuaweiIdAuthService {
    /**
     * Held statically, so it lives as long as the class.
     */
    private static HuaweiIdAuthService service;

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static HuaweiIdAuthService getIns(Context mContext) {
        if (service == null) {
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                    .setIdToken()
                    .setAccessToken()
                    .createParams();
            service = HuaweiIdAuthManager.getService(mContext, authParams);
        }
        return service;
    }
}
