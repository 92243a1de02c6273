package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.support.hwid.ui.HuaweiIdSignInActivity;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): makes the sign-in
 * service and reads the sign-in page's answer.
 */
public class HuaweiIdAuthManager {
    /** No Huawei ID is signed in on the phone. */
    public static final int SIGN_IN_UNLOGIN = 2001;
    /** The sign-in page was left without an answer. */
    public static final int SIGN_IN_CANCELLED = 2012;

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(context, params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        int status = data.getIntExtra(HuaweiIdSignInActivity.STATUS_CODE, 0);
        String openId = data.getStringExtra(HuaweiIdSignInActivity.OPEN_ID);
        if (status != 0 || openId == null) {
            return new Task<>(null, new ApiException(status != 0 ? status : SIGN_IN_CANCELLED, "sign-in failed"));
        }
        return new Task<>(new AuthHuaweiId(openId, data.getStringExtra(HuaweiIdSignInActivity.ACCESS_TOKEN),
                data.getStringExtra(HuaweiIdSignInActivity.ID_TOKEN)), null);
    }
}
