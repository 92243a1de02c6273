package com.huawei.hms.support.hwid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for HMS Account Kit (Huawei ID sign-in, a sign-in service not served): the "sign in with
 * Huawei ID" button.
 */
public class HuaweiIdAuthButton extends Button {
    public HuaweiIdAuthButton(Context context) {
        super(context);
    }

    public HuaweiIdAuthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
