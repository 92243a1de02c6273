package com.huawei.hms.support.hwid.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.hwid.HuaweiIdAccounts;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): HMS Core's
 * sign-in page. It answers at once: with the Huawei ID signed in on the phone and the tokens asked
 * for, or, when no Huawei ID is signed in, with the status code saying so.
 */
public class HuaweiIdSignInActivity extends Activity {
    public static final String ID_TOKEN = "id_token";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String OPEN_ID = "open_id";
    public static final String STATUS_CODE = "status_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String openId = HuaweiIdAccounts.signedIn();
        Intent result = new Intent();
        if (openId == null) {
            result.putExtra(STATUS_CODE, HuaweiIdAuthManager.SIGN_IN_UNLOGIN);
            setResult(RESULT_CANCELED, result);
        } else {
            result.putExtra(OPEN_ID, openId);
            if (getIntent().getBooleanExtra(ACCESS_TOKEN, false)) {
                result.putExtra(ACCESS_TOKEN, HuaweiIdAccounts.issueToken(openId));
            }
            if (getIntent().getBooleanExtra(ID_TOKEN, false)) {
                result.putExtra(ID_TOKEN, HuaweiIdAccounts.issueToken(openId));
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
