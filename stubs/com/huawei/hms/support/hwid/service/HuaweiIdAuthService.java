package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.ui.HuaweiIdSignInActivity;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): opens the Huawei
 * ID sign-in page with the parameters it was made with.
 */
public class HuaweiIdAuthService {
    private final Context context;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Context context, HuaweiIdAuthParams params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent(context, HuaweiIdSignInActivity.class)
                .putExtra(HuaweiIdSignInActivity.ID_TOKEN, params.wantsIdToken())
                .putExtra(HuaweiIdSignInActivity.ACCESS_TOKEN, params.wantsAccessToken());
    }
}
